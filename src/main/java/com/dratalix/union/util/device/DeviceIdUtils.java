/*
 * Resolves a device ID once into a static field: ANDROID_ID when the platform returns one,
 * otherwise a random UUID kept in its own preferences file so later runs reuse it.
 */
package com.dratalix.union.util.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 本机设备ID：优先ANDROID_ID，否则生成UUID并保存
 */
public class DeviceIdUtils {

    /**
     * Null until init runs; getDeviceId does not initialize it.
     */
    private static String deviceId;

    public static void init(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            SharedPreferences prefs = context.getSharedPreferences("squnion_device", Context.MODE_PRIVATE);
            id = prefs.getString("device_id", null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                prefs.edit().putString("device_id", id).apply();
            }
        }
        deviceId = id;
    }

    public static String getDeviceId() {
        return deviceId;
    }
}
