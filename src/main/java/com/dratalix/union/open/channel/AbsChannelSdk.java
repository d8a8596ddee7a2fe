/*
 * Base for channel SDK plugins that gives both the plugin interface and the activity lifecycle
 * callbacks empty defaults, so a channel overrides only what it needs. initSDK and isSupport stay
 * abstract and must be written by each channel. It also offers the current game activity and the
 * manifest meta-data, both fetched through UnionManager at call time rather than stored.
 */
package com.dratalix.union.open.channel;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.dratalix.union.core.PluginLoader;
import com.dratalix.union.core.UnionManager;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.plugin.IChannelSDK;

/**
 * 渠道SDK基类：生命周期和可选功能默认不处理
 */
public abstract class AbsChannelSdk implements IChannelSDK, IActivityCallback {

    public Activity getCurGameActivity() {
        return UnionManager.getInstance().getActivity();
    }

    /**
     * manifest中application的meta-data值
     */
    public String getMetaData(String key) {
        // Reads the application's meta-data bundle on every call; Bundle.getString returns null
        // for a key that is absent.
        return PluginLoader.getInstance().getMetaData(UnionManager.getInstance().getApplication()).getString(key);
    }

    @Override
    public void login() {
    }

    @Override
    public void loginCustom(String ext) {
        // The default ignores ext and falls back to plain login, which itself does nothing unless
        // overridden.
        login();
    }

    @Override
    public void logout() {
    }

    @Override
    public void switchLogin() {
    }

    @Override
    public boolean showAccountCenter() {
        // Returning false reports that no account center was shown.
        return false;
    }

    @Override
    public void pay(PayInfo payInfo, RoleInfo roleInfo) {
    }

    @Override
    public void submitExtraData(RoleInfo roleInfo) {
    }

    @Override
    public void exit() {
    }

    @Override
    public void callFunction(Activity activity, int function, Object arg) {
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onBackPressed() {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
