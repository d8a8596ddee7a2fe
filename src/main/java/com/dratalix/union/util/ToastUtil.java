/*
 * Shows toasts on the application context by posting to the main thread, so any thread may call
 * it; show and showToast use the short duration, showLong and showError the long one.
 */
package com.dratalix.union.util;

import android.widget.Toast;

import com.dratalix.union.core.UnionManager;

/**
 * 提示信息，调用方多在子线程，统一切到主线程显示
 */
public class ToastUtil {

    public static void show(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showLong(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    public static void showToast(String msg) {
        toast(msg, Toast.LENGTH_SHORT);
    }

    public static void showError(String msg) {
        toast(msg, Toast.LENGTH_LONG);
    }

    /**
     * msg and duration are final so the anonymous Runnable can capture them; the application
     * context is read only when the Runnable runs.
     */
    private static void toast(final String msg, final int duration) {
        ThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(UnionManager.getInstance().getApplication(), msg, duration).show();
            }
        });
    }
}
