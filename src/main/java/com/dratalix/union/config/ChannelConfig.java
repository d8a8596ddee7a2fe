/*
 * Static readers over a shared SdkParams that other code must assign. Each method returns a
 * fallback when that reader is null or the key is absent: -1 for the channel id, null for a value,
 * and an empty list for server addresses.
 */
package com.dratalix.union.config;

import android.text.TextUtils;

import com.dratalix.union.params.SdkParams;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 该类用于处理渠道的一些信息
 */
public class ChannelConfig {
    public static SdkParams configReader;

    /**
     *  获取渠道ID，未配置时返回-1
     */
    public static int getChannelId(){
        if (configReader != null && configReader.hasKey("SQ_UNION_CHANNEL")) {
            return configReader.getInt("SQ_UNION_CHANNEL");
        }
        return -1;
    }

    public static String getConfigValue(String key) {
        if (configReader != null&&configReader.hasKey(key)) {
            return configReader.getParam(key);
        }
        return null;
    }

    /**
     * 获取联运服务器地址列表，配置中的多个地址以逗号分隔。
     */
    public static List<String> getUnionServers(){
        List<String> servers = new ArrayList<>();
        // A new modifiable list is returned on every call.
        if (configReader == null) {
            return servers;
        }
        // Nothing is trimmed: "a, b" gives "a" and " b". "a,,b" keeps an empty middle entry, while
        // split drops trailing empty entries.
        String serverLine = configReader.getParam("SQ_UNION_SERVER");
        if (!TextUtils.isEmpty(serverLine)) {
            if (serverLine.contains(",")) {
                servers.addAll(Arrays.asList(serverLine.split(",")));
            } else {
                servers.add(serverLine);
            }
        }
        return servers;
    }

    /**
     * 获取内部服务器地址列表，配置中的多个地址以逗号分隔。
     */
    public static List<String> getInnerServers(){
        List<String> servers = new ArrayList<>();
        if (configReader == null) {
            return servers;
        }
        // Parsed the same way as getUnionServers, but from the inner-server key.
        String serverLine = configReader.getParam("SQ_INNER_CHANNEL_SERVER");
        if (!TextUtils.isEmpty(serverLine)) {
            if (serverLine.contains(",")) {
                servers.addAll(Arrays.asList(serverLine.split(",")));
            } else {
                servers.add(serverLine);
            }
        }
        return servers;
    }
}
