/*
 * Callbacks the game supplies at init for the outcomes of init, login, account switch, logout, pay
 * and exit; onOtherResult receives any code with its message and optional data.
 */
package com.dratalix.union.open.game;

/**
 * 游戏接收SDK结果的监听器
 */
public interface SQUnionSDKListener {

    void onInitSuccess();

    void onInitFailed(String msg);

    void onLoginSuccess(String token);

    void onLoginFailed(String msg);

    void onSwitchAccount(String token);

    void onLogout();

    void onLogoutFailed(String msg);

    void onPaySuccess(String extension);

    void onPayCancel();

    void onPayFailed(String msg);

    void onExitSuccess();

    void onExitFailed();

    void onOtherResult(int code, String msg, Object data);
}
