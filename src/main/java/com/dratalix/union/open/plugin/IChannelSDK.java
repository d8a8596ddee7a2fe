/*
 * Contract a channel plugin fulfils: init, a capability check by function code, login variants,
 * logout, account center, pay, role reporting, exit and a generic callFunction that takes a
 * function code and an argument.
 */
package com.dratalix.union.open.plugin;

import android.app.Activity;

import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;

/**
 * 渠道SDK插件
 */
public interface IChannelSDK {

    void initSDK();

    boolean isSupport(int funcCode);

    void login();

    void loginCustom(String ext);

    void logout();

    void switchLogin();

    boolean showAccountCenter();

    void pay(PayInfo payInfo, RoleInfo roleInfo);

    void submitExtraData(RoleInfo roleInfo);

    void exit();

    void callFunction(Activity activity, int function, Object arg);
}
