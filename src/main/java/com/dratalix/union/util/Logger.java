/*
 * Thin wrappers over android.util.Log at info, debug, verbose and warn levels, all under the
 * single tag SQUnion so the SDK's output can be filtered together.
 */
package com.dratalix.union.util;

import android.util.Log;

/**
 * SDK日志，统一使用一个TAG
 */
public class Logger {

    private static final String TAG = "SQUnion";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }

    public static void debug(String msg) {
        Log.d(TAG, msg);
    }

    public static void verbose(String msg) {
        Log.v(TAG, msg);
    }

    public static void warn(String msg) {
        Log.w(TAG, msg);
    }
}
