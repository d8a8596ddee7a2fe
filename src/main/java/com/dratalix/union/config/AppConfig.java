/*
 * Static accessors over a shared configMap that other code must assign; each getter accepts a null
 * map.
 */
package com.dratalix.union.config;

import java.util.Map;

/**
 * 用于处理应用级的一些参数
 */
public class AppConfig {
    public static Map<String, String> configMap;

    /**
     * 获取APPID，未配置时返回空串
     */
    public static String getAppId(){
        // A key that is present with a null value returns null, not the empty string.
        if (configMap != null && configMap.containsKey("SQ_UNION_APP_ID")) {
            return configMap.get("SQ_UNION_APP_ID");
        }
        return "";
    }

    /**
     * 获取APP的私钥，未配置时返回空串
     */
    public static String getAppKey(){
        if (configMap != null && configMap.containsKey("SQ_UNION_APP_KEY")) {
            return configMap.get("SQ_UNION_APP_KEY");
        }
        return "";
    }

    /**
     * 判断游戏是否是竖屏（默认为横屏）
     */
    public static boolean isPortrait() {
        // A null map or a missing key gives false, so landscape is the default.
        String gameOrientation = configMap == null ? "" : configMap.get("SQ_UNION_ORIENTATION");
        return "portrait".equalsIgnoreCase(gameOrientation);
    }
}
