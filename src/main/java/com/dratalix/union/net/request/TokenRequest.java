/*
 * Carries the channel login token to be verified, fixed at construction, plus an optional
 * extension string that stays null until setExtension is called.
 */
package com.dratalix.union.net.request;

/**
 * 渠道登录token校验请求
 */
public class TokenRequest {

    private String token;
    private String extension;

    public TokenRequest(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
