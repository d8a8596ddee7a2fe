/*
 * Stand-in for the device-id service (not reachable here): it has no id for this device and
 * answers so with an empty id, after which the caller uses its local device id.
 */
package cn.shuzilm.core;

import android.content.Context;

public class Main {

    public static void init(Context context, String apiKey) {
    }

    public static void getQueryID(Context context, String channel, String message, int type, Listener listener) {
        listener.handler("");
    }
}
