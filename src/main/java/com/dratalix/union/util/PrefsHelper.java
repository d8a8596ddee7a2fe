/*
 * Reads and writes boolean flags in a private SharedPreferences file that is fetched from
 * UnionManager's Application on each call, so UnionManager must already hold the application.
 */
package com.dratalix.union.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratalix.union.core.UnionManager;

/**
 * SDK的SharedPreferences读写
 */
public class PrefsHelper {

    private static final String PREFS_NAME = "squnion_prefs";

    private static SharedPreferences getPrefs() {
        return UnionManager.getInstance().getApplication().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(String key, boolean def) {
        return getPrefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        // apply() updates the in-memory copy at once and writes to disk in the background, so a
        // later getBoolean in the same process sees the new value.
        getPrefs().edit().putBoolean(key, value).apply();
    }
}
