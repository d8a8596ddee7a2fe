/*
 * Adapts the shared channel interface to the BstSDKManager singleton. Login, logout, account
 * switching, payment, role reporting and the activity lifecycle hooks are forwarded to the SDK.
 * Its asynchronous results come back through one GCallback, which reports them to
 * SQMiddleController as numeric result codes. initSDK must run first, because it gives that
 * callback to the SDK. A successful login stores the uid that pay later signs, so a payment
 * depends on an earlier login.
 */
package com.dratalix.union.channel;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

import com.bstsdk.usrcck.BstSDKManager;
import com.bstsdk.usrcck.model.GameRoleData;
import com.bstsdk.usrcck.model.OrderInfo;
import com.bstsdk.usrcck.units.BaseTools;
import com.bstsdk.usrcck.units.BstConfig;
import com.bstsdk.usrcck.units.GCallback;
import com.dratalix.union.open.bean.ParamTokenVerify;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.channel.AbsChannelSdk;
import com.dratalix.union.open.channel.SQMiddleController;

import java.util.Arrays;
import java.util.List;

import org.json.JSONException;

public class ChannelYinFengSdk extends AbsChannelSdk {

    boolean isAutoLogin = false;
    boolean isLogin = false;
    /**
     * Set only by sdk_login_success and null until a login succeeds; pay puts it into the signed
     * string.
     */
    private String uid;


    /**
     * The handled events become SQMiddleController result codes: 1 init succeeded, 2 init failed,
     * 5 login failed, 8 logout, 10 payment succeeded. The empty methods ignore their events.
     */
    private final GCallback gCallback = new GCallback() {
        @Override
        public void sdk_init_success() {
            SQMiddleController.getInstance().onResult(1, "SDK初始化成功");
        }

        @Override
        public void sdk_init_fail(){
            SQMiddleController.getInstance().onResult(2, "SDK初始化失败");
        }

        @Override
        public void sdk_login_success(String uid) throws JSONException {
            // A successful login gets no result code here; the uid is kept and passed on for token
            // verification as both the token and its extension.
            ChannelYinFengSdk.this.uid = uid;
            ParamTokenVerify paramTokenVerify = new ParamTokenVerify(uid);
            paramTokenVerify.setExtension(uid);
            SQMiddleController.getInstance().doChannelSDKTokenVerify(paramTokenVerify);
        }

        @Override
        public void sdk_login_fail(int code, String message) {
            SQMiddleController.getInstance().onResult(5, "登录失败 code:"+code+"原因："+message);
        }

        @Override
        public void sdk_logout() {
            SQMiddleController.getInstance().onResult(8, "注销成功");
        }

        @Override
        public void sdk_recharge_success(String cpOrderID) {
            SQMiddleController.getInstance().onResult(10, "支付成功"+cpOrderID);
        }

        @Override
        public void sdk_recharge_fail(int state, String msg){
        }

        @Override
        public void show_sdk_webview() {
        }

        @Override
        public void show_sdk_webview_width(final int width) {
        }

        @Override
        public void js_create_order_success_callback(String json) {
        }

        @Override
        public void close_sdk_rechargewindow() {
        }

        @Override
        public void hide_sdk_loginwindow() {
        }

        @Override
        public void show_float_view(String noticemsg) {
        }

        @Override
        public void exit_app() {
            // Ends the process at once when the SDK asks the app to exit.
            System.exit(0);
        }

        @Override
        public void relogin() {
            BstSDKManager.getInstance().SdkChangeAccount();
        }
    };

    @Override
    public boolean isSupport(int actionCode) {
        // Only action codes 3, 1 and 5 count as supported, and any other code returns false. The
        // int is boxed, so contains compares by value.
        List<Integer> supportActionCode = Arrays.asList(new Integer[]{
                3,
                1,
                5
        });
        return supportActionCode.contains(actionCode);
    }

    @Override
    public void switchLogin() {
        super.switchLogin();
        BstSDKManager.getInstance().SdkChangeAccount();
    }

    @Override
    public void pay(PayInfo payInfo, RoleInfo roleInfo) {
        super.pay(payInfo, roleInfo);
        GameRoleData gameRoleData = new GameRoleData();
        gameRoleData.setServerId(roleInfo.getServerId());
        gameRoleData.setServerName(roleInfo.getServerName());
        gameRoleData.setRoleName(roleInfo.getRoleName());
        gameRoleData.setRoleId(roleInfo.getRoleId());
        gameRoleData.setRoleLevel(roleInfo.getRoleLevel());
        gameRoleData.setVipLevel(roleInfo.getVip());
        gameRoleData.setRoleBalance(roleInfo.getRoleBalance());
        OrderInfo orderInfo = new OrderInfo();
        orderInfo.setCpOrderID(payInfo.getOrderID());
        orderInfo.setGoodsName(payInfo.getProductName());
        orderInfo.setGoodsDesc(payInfo.getProductDesc());
        orderInfo.setCount(payInfo.getBuyNum());

        // The amount is the price divided by 100, so 600 becomes 6.0, but the signature below uses
        // the undivided 600.
        orderInfo.setAmount(payInfo.getPrice() / 100.0);

        orderInfo.setGoodsID(payInfo.getProductId());
        orderInfo.setExtrasParams(payInfo.getExtension());
        // The same timestamp is signed and passed to SdkShowRecharge, so the two values match.
        String time = String.valueOf(System.currentTimeMillis());
        // sign first holds the pay_key meta-data value, which is appended after the template's
        // last field; the variable is then reused for the digest.
        String sign = getMetaData("pay_key");
        String signstr = "amount={amount}&app_id={app_id}&cporder={cporder}&timestamp={timestamp}&uid={uid}" + sign;
        signstr = signstr.replace("{amount}", String.valueOf(payInfo.getPrice()));
        signstr = signstr.replace("{app_id}", BstConfig.APP_ID);
        signstr = signstr.replace("{cporder}", orderInfo.getCpOrderID());
        // If no login has succeeded, uid is null and String.replace throws a NullPointerException
        // here.
        signstr = signstr.replace("{uid}", uid)
                .replace("{timestamp}", time);
        // The MD5 of the filled string, the fields followed by the key, is the signature sent with
        // the order.
        sign = BaseTools.md5(signstr);
        BstSDKManager.getInstance().SdkShowRecharge(gameRoleData, orderInfo, time, sign);
    }

    @Override
    public void initSDK() {
        // Registers gCallback with the current activity; all later SDK events arrive through it.
        BstSDKManager.getInstance().init(getCurGameActivity(), gCallback);
    }

    @Override
    public void login() {
        super.login();
        // Posting to the main looper runs SdkShowLogin on the UI thread, whatever thread called
        // login.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                BstSDKManager.getInstance().SdkShowLogin();
            }
        });
    }

    @Override
    public void logout() {
        super.logout();
        BstSDKManager.getInstance().SdkLogout();
    }

    @Override
    public void exit() {
        super.exit();
        // Exit is handed to the SDK's back-press handling.
        BstSDKManager.getInstance().onBackPressed();
    }

    @Override
    public void submitExtraData(RoleInfo roleInfo) {
        // 将角色数据类型映射为渠道事件编号
        String actionName = "1";
        // Data type 1 maps to "3", 2 to "2", 3 to "4" and 4 to "99". Any other type keeps the
        // default "1".
        if(roleInfo.getDataType() == 1){
            actionName = "3";
        } else if(roleInfo.getDataType() == 3 ){
            actionName = "4";
        } else if(roleInfo.getDataType() == 2 ){
            actionName = "2";
        }else if(roleInfo.getDataType() == 4){
            actionName = "99";
        }
        GameRoleData gameRoleData = new GameRoleData();
        gameRoleData.setEventName(actionName);
        gameRoleData.setServerId(roleInfo.getServerId());
        gameRoleData.setServerName(roleInfo.getServerName());
        gameRoleData.setRoleName(roleInfo.getRoleName());
        gameRoleData.setRoleId(roleInfo.getRoleId());
        gameRoleData.setRoleLevel(roleInfo.getRoleLevel());
        gameRoleData.setVipLevel(roleInfo.getVip());
        gameRoleData.setRoleBalance(String.valueOf(roleInfo.getRoleBalance()));
        gameRoleData.setRoleLevel(roleInfo.getRoleLevel());
        BstSDKManager.getInstance().SdkUploadGameRoleInfo(gameRoleData);

    }

    @Override
    public void onBackPressed() {
        // Unlike the other hooks, this does not call the parent first; the event goes only to the
        // SDK.
        BstSDKManager.getInstance().onBackPressed();
    }

    @Override
    public void onStart() {
        // Each lifecycle hook from here on lets the parent handle the event first, then forwards
        // it to the SDK.
        super.onStart();
        BstSDKManager.getInstance().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        BstSDKManager.getInstance().onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        BstSDKManager.getInstance().onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
        BstSDKManager.getInstance().onStop();
    }

    @Override
    public void onRestart() {
        super.onRestart();
        BstSDKManager.getInstance().onRestart();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BstSDKManager.getInstance().onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        BstSDKManager.getInstance().onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionResult(requestCode, permissions, grantResults);
        BstSDKManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        BstSDKManager.getInstance().onActivityConfigurationChanged(newConfig);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BstSDKManager.getInstance().onNewIntent(intent);
    }
}
