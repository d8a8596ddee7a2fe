/*
 * Parses the data object of a login-verification reply into user ID, channel user ID and token.
 * optString turns a missing key into an empty string rather than null, but before parse is called
 * all three getters return null.
 */
package com.dratalix.union.net.response;

import com.dratalix.union.net.ApiCallback;

import org.json.JSONObject;

/**
 * 登录校验结果
 */
public class LoginResult implements ApiCallback.DataParser {

    private String userId;
    private String channelUserId;
    private String token;

    @Override
    public void parse(JSONObject dataJson) {
        userId = dataJson.optString("userId");
        channelUserId = dataJson.optString("channelUserId");
        token = dataJson.optString("token");
    }

    public String getUserId() {
        return userId;
    }

    public String getChannelUserId() {
        return channelUserId;
    }

    public String getToken() {
        return token;
    }

    /**
     * 回调给游戏的登录数据：token
     */
    public String getLoginData() {
        return token;
    }
}
