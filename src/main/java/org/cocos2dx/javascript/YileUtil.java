/*
 * Static helpers for the script bridge: app version, restart, opening URLs and APKs, storage and
 * network state, MD5, toasts, a progress dialog, device ID and the engine's stored strings. Each
 * takes the Context it needs, and the progress dialog is the only state kept between calls.
 */
package org.cocos2dx.javascript;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.dratalix.union.util.SignUtil;
import com.dratalix.union.util.device.DeviceIdUtils;

import java.io.File;

/**
 * JS桥使用的工具方法
 */
public class YileUtil {

    private static ProgressDialog progressDialog;

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app always finds its own package, so a failed lookup is raised as an illegal
            // state rather than returned.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersion(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }

    public static void restartApp(Context context) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // NEW_TASK with CLEAR_TASK drops the current task and starts the launch activity fresh,
        // and NEW_TASK lets a non-activity Context make the call.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    public static void openURL(Context context, String url) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean existSDCard() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static String getSDCardPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 0 无网络，1 WIFI，2 移动网络
     */
    public static int getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            // No active network, or one not yet connected, gives 0; any connected type other than
            // WIFI, such as mobile or ethernet, gives 2.
            return 0;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? 1 : 2;
    }

    public static String MD5(String text) {
        return SignUtil.sign(text);
    }

    public static void showToast(Context context, String text, int duration) {
        Toast.makeText(context, text, duration).show();
    }

    public static void showActivityIndicator(Context context, String message) {
        // Dismisses any dialog still shown first, so at most one is tracked and an older one isn't
        // left on screen.
        hideActivityIndicator(context);
        progressDialog = ProgressDialog.show(context, null, message);
    }

    public static void hideActivityIndicator(Context context) {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Cleared after dismiss, so a second hide call does nothing.
            progressDialog = null;
        }
    }

    public static void installApk(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        // NEW_TASK lets a non-activity Context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static String getUUID(Context context) {
        // Initializes DeviceIdUtils on first use; later calls return the same cached ID without
        // reading ANDROID_ID again.
        if (DeviceIdUtils.getDeviceId() == null) {
            DeviceIdUtils.init(context);
        }
        return DeviceIdUtils.getDeviceId();
    }

    /**
     * 读取引擎的SharedPreferences（Cocos2dxPrefsFile）
     */
    public static String getStringForKey(Context context, String key, String def) {
        // Reads the engine's preferences file by name; a key that isn't there returns def.
        return context.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).getString(key, def);
    }
}
