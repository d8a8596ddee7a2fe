/*
 * Lazily created singleton through which channel code reports back. Results go to UnionManager's
 * event dispatch, and tokens from a channel login or account switch are handed to UnionManager's
 * verifyToken or switchAccount.
 */
package com.dratalix.union.open.channel;

import com.dratalix.union.core.UnionManager;
import com.dratalix.union.open.bean.ParamTokenVerify;

/**
 * 渠道SDK结果回传到联运层
 */
public class SQMiddleController {

    private static SQMiddleController instance;

    private SQMiddleController() {
    }

    public static SQMiddleController getInstance() {
        if (instance == null) {
            instance = new SQMiddleController();
        }
        return instance;
    }

    public void onResult(int code, String msg) {
        // The two-argument form dispatches with null data, so event handlers must accept a null
        // payload.
        onResult(code, msg, null);
    }

    public void onResult(int code, String msg, Object data) {
        UnionManager.getInstance().dispatchSdkEvent(code, msg, data);
    }

    /**
     * 渠道登录成功，到联运服务器校验token
     */
    public void doChannelSDKTokenVerify(ParamTokenVerify paramTokenVerify) {
        UnionManager.getInstance().verifyToken(paramTokenVerify);
    }

    /**
     * 渠道切换账号成功
     */
    public void onChannelSDKSwitchAccount(ParamTokenVerify paramTokenVerify) {
        UnionManager.getInstance().switchAccount(paramTokenVerify);
    }
}
