/*
 * Public-package subtype of TokenRequest that channel code builds with its login token and hands
 * to SQMiddleController.
 */
package com.dratalix.union.open.bean;

import com.dratalix.union.net.request.TokenRequest;

/**
 * 渠道SDK登录成功后交给联运服务器校验的token
 */
public class ParamTokenVerify extends TokenRequest {

    public ParamTokenVerify(String token) {
        super(token);
    }
}
