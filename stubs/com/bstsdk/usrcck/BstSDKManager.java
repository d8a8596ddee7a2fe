/*
 * Stand-in for the YinFeng channel SDK (its sign-in and billing services are not rebuilt here).
 * Init succeeds; sign-in succeeds at once with a uid of this device; recharge answers unpaid;
 * the back key shows its exit prompt; role reports and lifecycle calls are logged.
 */
package com.bstsdk.usrcck;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.bstsdk.usrcck.model.GameRoleData;
import com.bstsdk.usrcck.model.OrderInfo;
import com.bstsdk.usrcck.units.GCallback;

import java.util.UUID;

import org.json.JSONException;

public class BstSDKManager {

    public static final String TAG = "BstSDKManager";

    private static BstSDKManager instance;

    private Activity activity;
    private GCallback callback;
    private String uid;

    public static BstSDKManager getInstance() {
        if (instance == null) {
            instance = new BstSDKManager();
        }
        return instance;
    }

    public void init(Activity activity, GCallback callback) {
        this.activity = activity;
        this.callback = callback;
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        uid = TextUtils.isEmpty(androidId) ? UUID.randomUUID().toString() : androidId;
        callback.sdk_init_success();
    }

    public void SdkShowLogin() {
        try {
            callback.sdk_login_success(uid);
        } catch (JSONException e) {
            callback.sdk_login_fail(-1, e.getMessage());
        }
    }

    public void SdkLogout() {
        callback.sdk_logout();
    }

    public void SdkChangeAccount() {
        callback.sdk_logout();
        SdkShowLogin();
    }

    public void SdkShowRecharge(GameRoleData role, OrderInfo order, String time, String sign) {
        Log.i(TAG, "SdkShowRecharge " + role + " " + order + " time=" + time + " sign=" + sign);
        callback.sdk_recharge_fail(0, "unpaid");
    }

    public void SdkUploadGameRoleInfo(GameRoleData role) {
        Log.i(TAG, "SdkUploadGameRoleInfo " + role);
    }

    /**
     * The SDK's exit prompt: confirming calls exit_app.
     */
    public void onBackPressed() {
        new AlertDialog.Builder(activity).setTitle("Exit").setMessage("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callback.exit_app();
                    }
                })
                .setNegativeButton("Cancel", null).show();
    }

    public void onStart() {
        Log.i(TAG, "onStart");
    }

    public void onResume() {
        Log.i(TAG, "onResume");
    }

    public void onPause() {
        Log.i(TAG, "onPause");
    }

    public void onStop() {
        Log.i(TAG, "onStop");
    }

    public void onRestart() {
        Log.i(TAG, "onRestart");
    }

    public void onDestroy() {
        Log.i(TAG, "onDestroy");
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i(TAG, "onActivityResult " + requestCode + " " + resultCode);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Log.i(TAG, "onRequestPermissionsResult " + requestCode);
    }

    public void onActivityConfigurationChanged(Configuration newConfig) {
        Log.i(TAG, "onActivityConfigurationChanged");
    }

    public void onNewIntent(Intent intent) {
        Log.i(TAG, "onNewIntent " + intent);
    }
}
