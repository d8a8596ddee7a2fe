/*
 * Posts a task to the main looper's queue; even when called from the main thread it runs later,
 * not inline.
 */
package com.dratalix.union.util;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtil {

    /**
     * 在主线程执行
     */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
