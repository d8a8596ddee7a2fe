/*
 * Game-facing singleton in which every public method apart from getInstance forwards to
 * UnionManager. init registers the game's listener; login, pay, exit and role reporting follow;
 * and the game must forward its activity lifecycle through the on* methods. The Activity arguments
 * of those lifecycle methods are accepted but not passed on.
 */
package com.dratalix.union.open.game;

import android.app.Activity;
import android.content.Intent;

import com.dratalix.union.core.UnionManager;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;

/**
 * 游戏调用SDK的入口
 */
public class SQUnionSdk {

    private static SQUnionSdk instance;

    private SQUnionSdk() {
    }

    public static SQUnionSdk getInstance() {
        if (instance == null) {
            instance = new SQUnionSdk();
        }
        return instance;
    }

    /**
     * Hands the activity and listener to UnionManager.init; the game learns the outcomes of later
     * calls through this listener's callbacks.
     */
    public void init(Activity activity, SQUnionSDKListener listener) {
        UnionManager.getInstance().init(activity, listener);
    }

    public String getAppId() {
        return UnionManager.getInstance().getAppId();
    }

    public void login(Activity activity) {
        UnionManager.getInstance().submitExtraData(activity, null);
    }

    public void pay(Activity activity, PayInfo payInfo, RoleInfo roleInfo) {
        UnionManager.getInstance().pay(activity, payInfo, roleInfo);
    }

    public void exit(Activity activity) {
        UnionManager.getInstance().exitGame(activity);
    }

    /**
     * @param type 1创建角色 2进入游戏 3角色升级 4退出游戏
     */
    public void submitRoleInfo(RoleInfo roleInfo, int type) {
        // The type is written into the caller's own RoleInfo, so the object keeps it after the
        // call: submitRoleInfo(role, 3) leaves role.getDataType() equal to 3.
        roleInfo.setDataType(type);
        UnionManager.getInstance().submitRoleInfo(roleInfo);
    }

    public void removeSDKListener(SQUnionSDKListener listener) {
        UnionManager.getInstance().removeListener(listener);
    }

    public void onCreate(Activity activity) {
        UnionManager.getInstance().dispatchCreate();
    }

    public void onStart(Activity activity) {
        UnionManager.getInstance().dispatchStart();
    }

    public void onResume(Activity activity) {
        UnionManager.getInstance().dispatchResume();
    }

    public void onPause(Activity activity) {
        UnionManager.getInstance().dispatchPause();
    }

    public void onStop(Activity activity) {
        UnionManager.getInstance().dispatchStop();
    }

    public void onRestart(Activity activity) {
        UnionManager.getInstance().dispatchRestart();
    }

    public void onDestroy(Activity activity) {
        UnionManager.getInstance().dispatchDestroy();
    }

    /**
     * onNewIntent and onRequestPermissionResult take no Activity, unlike the other lifecycle
     * forwarders.
     */
    public void onNewIntent(Intent intent) {
        UnionManager.getInstance().dispatchNewIntent(intent);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        UnionManager.getInstance().dispatchActivityResult(requestCode, resultCode, data);
    }

    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        UnionManager.getInstance().dispatchRequestPermissionResult(requestCode, permissions, grantResults);
    }
}
