/*
 * Application subclass that forwards process-level lifecycle events to the UnionManager singleton
 * after the parent class handles each one. Android runs attachBaseContext before onCreate, so the
 * configuration loaded there already exists when onApplicationCreate runs.
 */
package com.dratalix.union.channel;

import android.content.Context;
import android.content.res.Configuration;

import com.bstsdk.usrcck.BstApp;
import com.dratalix.union.core.UnionManager;

public class ChannelYinFengApp extends BstApp {
    @Override
    public void onCreate() {
        super.onCreate();
        UnionManager.getInstance().onApplicationCreate(this);
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        UnionManager.getInstance().loadConfig(this, base);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        UnionManager.getInstance().onApplicationConfigurationChanged(this, newConfig);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        UnionManager.getInstance().dispatchTerminate();
    }
}
