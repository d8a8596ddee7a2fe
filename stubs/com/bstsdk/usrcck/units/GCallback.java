/*
 * Stand-in for the YinFeng channel SDK's callback: the callbacks the channel code overrides.
 */
package com.bstsdk.usrcck.units;

import org.json.JSONException;

public interface GCallback {

    void sdk_init_success();

    void sdk_init_fail();

    void sdk_login_success(String uid) throws JSONException;

    void sdk_login_fail(int code, String message);

    void sdk_logout();

    void sdk_recharge_success(String cpOrderID);

    void sdk_recharge_fail(int state, String msg);

    void show_sdk_webview();

    void show_sdk_webview_width(int width);

    void js_create_order_success_callback(String json);

    void close_sdk_rechargewindow();

    void hide_sdk_loginwindow();

    void show_float_view(String noticemsg);

    void exit_app();

    void relogin();
}
