/*
 * Game activity built on the Cocos2d-x base that records itself in a static field and forwards
 * lifecycle events, activity results, permission results and window focus to PlatformSDK. The back
 * key does not call the base method, so it never finishes the activity directly and leaves that to
 * PlatformSDK.exit.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lib.Cocos2dxActivity;

/**
 * 游戏主Activity，生命周期转给PlatformSDK
 */
public class AppActivity extends Cocos2dxActivity {

    /**
     * Set in onCreate and never cleared here, so it holds the most recently created instance.
     */
    public static AppActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assigned after super.onCreate, so the engine's setup is done before the activity is
        // reachable through instance.
        instance = this;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Each forwarder calls super first and PlatformSDK second, so the engine has handled the
        // event before the SDK sees it.
        PlatformSDK.onStart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PlatformSDK.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        PlatformSDK.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        PlatformSDK.onStop(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        PlatformSDK.onRestart(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PlatformSDK.onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        PlatformSDK.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PlatformSDK.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PlatformSDK.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        PlatformSDK.onWindowFocusChanged(hasFocus);
    }

    @Override
    public void onBackPressed() {
        PlatformSDK.exit(this);
    }
}
