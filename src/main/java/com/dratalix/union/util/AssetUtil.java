/*
 * Reads text and properties files from the app's assets, returning null instead of throwing when a
 * file can't be opened or parsed. It also exposes the app and channel IDs from configuration
 * already held by AppConfig and ChannelConfig.
 */
package com.dratalix.union.util;

import android.content.Context;
import android.text.TextUtils;

import com.dratalix.union.config.AppConfig;
import com.dratalix.union.config.ChannelConfig;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

/**
 * assets目录下配置文件的读取
 */
public class AssetUtil {

    /**
     * 读取assets文件内容，文件不存在时返回null
     */
    public static String readAsset(Context context, String name) {
        try (InputStream in = context.getAssets().open(name)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Copies in 4 KB chunks until read returns -1, so a file of any size is gathered
            // whole; decoding once at the end keeps a multi-byte UTF-8 character from being split
            // across chunks.
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            // Any IOException, including a file that doesn't exist, becomes null;
            // try-with-resources closes the stream either way.
            return null;
        }
    }

    /**
     * 读取assets下的properties文件，文件不存在时返回null
     */
    public static Map<String, String> loadProperties(Context context, String name) {
        String content = readAsset(context, name);
        if (content == null) {
            return null;
        }
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(content));
        } catch (IOException e) {
            return null;
        }
        // Properties.load keeps the last value of a key listed twice, so the HashMap gets one
        // entry per key.
        Map<String, String> map = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            map.put(key, properties.getProperty(key));
        }
        return map;
    }

    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 取初始化时已读入的配置，不再读文件
     */
    public static String getAppId(Context context) {
        return AppConfig.getAppId();
    }

    public static String getChannelId(Context context) {
        return ChannelConfig.getConfigValue("SQ_UNION_CHANNEL");
    }
}
