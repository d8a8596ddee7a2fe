/*
 * Hooks that an application proxy implements to receive the host Application's create,
 * attachBaseContext, configuration-change and terminate events.
 */
package com.dratalix.union.open;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * Application代理，由manifest的CHANNEL_APPLICATION_PROXY_NAME / GAME_APPLICATION_PROXY_NAME指定
 */
public interface IApplicationListener {

    void onProxyCreate(Application application);

    void onProxyAttachBaseContext(Context base);

    void onProxyConfigurationChanged(Configuration newConfig);

    void onProxyTerminate();
}
