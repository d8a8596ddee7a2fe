/*
 * Holds app-wide request values in static fields that the setters fill. It copies them, together
 * with the configured channel id, into parameter maps that callers supply before requests are
 * built.
 */
package com.dratalix.union.config;

import java.util.Map;

/**
 * 该类用于一些应用级的变量
 */
public class CommonParams {
    //应用ID
    private static String appId;
    //应用私钥
    private static String appSecret;
    //设备ID默认值
    private static String deviceId = "000000000000000000000000000000000000";

    /**
     * 填充公用请求参数
     */
    public static void fillRequestParams(Map<String, String> paramsMap) {
        // Existing entries for these keys are overwritten, and channelId becomes "-1" when no
        // channel is configured.
        paramsMap.put("appId", appId);
        paramsMap.put("deviceId", deviceId);
        paramsMap.put("deviceType", "1");
        paramsMap.put("sdkVersion", "2.2");
        paramsMap.put("channelId", String.valueOf(ChannelConfig.getChannelId()));
        paramsMap.put("deviceModel", "1");
        // apiVersion is the only key a caller can preset; otherwise it defaults to "1.0".
        if (!paramsMap.containsKey("apiVersion")) {
            paramsMap.put("apiVersion", "1.0");
        }
    }

    /**
     * 填充公用应用信息。
     */
    public static void fillAppParams(Map<String, String> paramsMap) {
        // Fills only the app and channel identifiers, a subset of fillRequestParams.
        paramsMap.put("appId", appId);
        paramsMap.put("channelId", String.valueOf(ChannelConfig.getChannelId()));
    }

    public static String getAppSecret() {
        return appSecret;
    }

    public static void setAppSecret(String appSecret) {
        CommonParams.appSecret = appSecret;
    }

    public static void setAppId(String appId){
        CommonParams.appId = appId;
    }

    public static void setDeviceId(String id){
        CommonParams.deviceId = id;
    }
}
