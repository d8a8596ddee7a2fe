/*
 * Bridges a Cocos2d-x JavaScript game and the SQUnionSdk platform SDK: the activity forwards its
 * lifecycle events here, and these are relayed to the SDK, while the listener built in initSDK
 * turns SDK callbacks into login, account-switch, logout and exit actions. Login is gated:
 * loginSDK only asks the SDK to log in once both isInit and isluaend are true, and otherwise
 * leaves isInitBeforeLogin set so that onInitSuccess can retry. A successful login reaches
 * onLogin, which builds a quote-escaped JSON payload of device, build and account data and hands
 * it to JsJavaBridge.callJsFuncEnterGame. If the game is paused or unfocused, the payload is
 * parked in loginZKP and later sent by onResume or onWindowFocusChanged. Role data cached by
 * submitExtendData is reused by getCurrentRoleInfo for role reports and payments, and all of this
 * state is static.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.kyzh.sdk2.R;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.game.SQUnionSDKListener;
import com.dratalix.union.open.game.SQUnionSdk;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class PlatformSDK {


    private static String TAG = "COCOS_KAPAI";
    private static Activity app; // 保存context
    /**
     * Never set in this class; loginSDK only calls the SDK login once this is true.
     */
    public static boolean isluaend = false;
    public static boolean isloginScene = false;
    /**
     * Records a login request that arrived before the SDK was ready, so onInitSuccess can replay
     * it.
     */
    private static boolean isInitBeforeLogin = false;
    private static Cocos2dxJavascriptJavaBridge CocosJavascriptJavaBridge;
    /**
     * Kept so that onDestroy removes the same listener object that initSDK registered.
     */
    private static SQUnionSDKListener mSDKListener; //sdk,回调函数
    private static boolean mShowExit = false; // 退出游戏对话框

    private static String productCode = "YOUR_PRODUCT_CODE"; //商品编码，由平台分配
    private static String productKey = "YOUR_PRODUCT_KEY";//商品秘钥参数，由平台分配

    private static int channelId = 0;
    private static String account_id;//sdk账户Id，登录成功后保存
    /**
     * onSwitchAccount also writes the switched username into this field.
     */
    private static String token;//SDK校验的token，登录成功后保存

    /**
     * Set by onPause and cleared by onResume; while it is true, onLogin parks the payload instead
     * of sending it.
     */
    private static boolean isPause = false;//是否暂停
    /**
     * When true, the next onLoginSuccess is ignored and this flag is reset.
     */
    private static boolean isChangeAccount = false;
    /**
     * Pending enter-game payload; an empty string or null means nothing is waiting to be
     * delivered.
     */
    private static String loginZKP = "";
    private static String loginZKP_temp = "";
    /**
     * Mirrors the last onWindowFocusChanged value; it starts false, so a login that arrives before
     * the first focus event is deferred.
     */
    private static boolean ishasFocus = false;
    private static boolean isInit = false;

    //CP扩展数据
    private static String mRoleId;//角色ID mRoleId
    private static String mRoleName;
    private static String mRoleLevel;
    private static String mZoneId;
    private static String mZoneName;
    private static String mAccountId;//游戏的账户id;

    public PlatformSDK() {
        super();
    }

    /**
     * Posts the work to the UI thread, so the clipboard write and the Toast, which needs a Looper,
     * work from any calling thread.
     */
    public static void copyString(String copystring, Activity sActivity){
        final Activity activity = sActivity;
        final String str = copystring;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("Label", str);
                cm.setPrimaryClip(mClipData);
                Toast.makeText(activity,"复制成功",Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Asks for confirmation first; confirming only hands off to the SDK exit, whose outcome
     * arrives in onExitSuccess or onExitFailed.
     */
    public static void exit(Activity sActivity){
        final Activity activity = sActivity;
        Log.d(TAG, "exit=====");
        new AlertDialog.Builder(activity).setTitle("退出")
                .setMessage("是否退出游戏?")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        SQUnionSdk.getInstance().exit(activity);
                    }
                })
                .setNegativeButton("取消", null).show();
    }

    /**
     * Builds a RoleInfo from the fields cached by submitExtendData, which are null until that
     * method has run once.
     */
    private static RoleInfo getCurrentRoleInfo() {

        RoleInfo roleInfo = new RoleInfo();

        roleInfo.setRoleId(mRoleId);
        roleInfo.setRoleLevel(mRoleLevel);
        roleInfo.setRoleName(mRoleName);
        roleInfo.setServerId(mZoneId);
        roleInfo.setServerName(mZoneName);
        roleInfo.setVip("vip1");
        roleInfo.setRoleProfession("战士");
        roleInfo.setRoleBalance(String.valueOf(100));
        // Dividing milliseconds by 1000 gives Unix seconds, and both timestamps take the current
        // time of this call.
        roleInfo.setRoleCreateTime(System.currentTimeMillis() / 1000L);
        roleInfo.setRoleLevelUpTime(System.currentTimeMillis() / 1000L);
        roleInfo.setExtend("拓展参数,有特殊需求时才会用到");

        return roleInfo;
    }

    /**
     * Stores the activity for later loginSDK calls and builds the callback listener. The init
     * result arrives later through onInitSuccess or onInitFailed, not on return.
     */
    public static void initSDK(Activity sActivity){

        Log.d(TAG, "init===========");
        Log.i(TAG,"获取到的appid: "+SQUnionSdk.getInstance().getAppId());
        app = sActivity;
        mSDKListener =new SQUnionSDKListener() {
            @Override
            public void onInitSuccess() {
                LogUtils.e("cp: 收到CODE_INIT_SUCCESS");
                Log.d(TAG, "initsuccesss=====");
                isInit = true;
                // Replays a login that was requested too early; loginSDK still also requires
                // isluaend.
                if(isInitBeforeLogin)
                {
                    loginSDK(app);
                }
            }

            @Override
            public void onInitFailed(String msg) {
                LogUtils.e("cp: 收到CODE_INIT_FAIL msg:"+msg);
                Log.d(TAG, "initfail=====");
            }

            @Override
            public void onLoginSuccess(String token) {
                if(isChangeAccount)
                {
                    Log.d(TAG, "[setLoginNotifier] isChangeAccount true =====");
                    isChangeAccount= false;
                    return;
                }

                Log.d(TAG, "loginsuccess=====");
                account_id= "666";//登录成功后保存账户account_id
                // Qualified because the token parameter shadows the static field of the same name.
                PlatformSDK.token = token;

                Log.d(TAG, "login succ account=====" + account_id);
                onLogin(account_id,token);
            }

            @Override
            public void onLogoutFailed(String errmsg) {
            }

            @Override
            public void onLoginFailed(String errmsg) {
                //登录失败后重新登录
                loginSDK(app);
            }

            @Override
            public void onSwitchAccount(String username) {
                account_id = "666";//登录成功后保存账户account_id
                token = username;
                Log.d(TAG, "setSwitchAccountNotifier account=====" + account_id);
                //账号变更时，需要重置socket然后重新登录
                Cocos2dxHelper.runOnGLThread (new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("window.closeSocket()");
                        onLogin(account_id,token);
                    }
                });
            }

            @Override
            public void onLogout() {
                Log.d(TAG, "setLogoutNotifier==");

                Cocos2dxHelper.runOnGLThread (new Runnable() {
                    @Override
                    public void run() {
                        CocosJavascriptJavaBridge.evalString("window.closeSocket()");
                    }
                });
            }

            //支付成功
            @Override
            public void onPaySuccess(String msg) {
                LogUtils.e("cp: 收到onPaySuccess extras:"+msg);
            }

            //支付取消
            @Override
            public void onPayCancel() {
                LogUtils.e("cp: onPayCancel");
            }

            //支付失败
            @Override
            public void onPayFailed(String msg) {
                LogUtils.e("cp: onPayFailed message:"+msg);
            }

            @Override
            public void onExitSuccess() {
                LogUtils.i("cp: 收到onExitSuccess");
                // finish() closes the activity, and System.exit then ends the whole process.
                sActivity.finish();
                System.exit(0);
            }

            @Override
            public void onExitFailed() {
                LogUtils.i("cp: 收到onExitFailed");
            }

            @Override
            public void onOtherResult(int resultCode, String msg, Object obj) {

            }
        };

        // init registers the listener before the SDK's onCreate hook runs.
        SQUnionSdk.getInstance().init(sActivity,mSDKListener);
        SQUnionSdk.getInstance().onCreate(sActivity);
        Log.i(TAG,"2222 获取到的appid: "+SQUnionSdk.getInstance().getAppId());
    }

    /**
     * Collects platform string resources into JSON and passes them to JS. The text is flattened
     * and its quotes are escaped so that it can sit inside a JS string literal.
     */
    public static void initedGameEngine(Activity sActivity){

        String dist = sActivity.getString(R.string.platform_id);
        //收集当前平台的信息参数
        try{
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("dist", dist);
            jsonObject.put("sku", sActivity.getString(R.string.app_sku));
            jsonObject.put("channelId", sActivity.getString(R.string.channel_id));
            jsonObject.put("GLOBAL_VERSION", sActivity.getString(R.string.GLOBAL_VERSION));
            jsonObject.put("login_type", sActivity.getString(R.string.login_type));
            String json = jsonObject.toString();
            // This strips every run of whitespace, including spaces inside values: {"dist":"a b"}
            // becomes {"dist":"ab"}.
            String jsonText = json.replaceAll("\n|\r|\\s+", "");

            // Escapes each quote, so {"dist":"x"} becomes {\"dist\":\"x\"}.
            json = jsonText.replace("\"", "\\\"");
            System.out.println("555555555进入"+json);
            JsJavaBridge.callJsFuncOnInitPlatform(json);
        }
       catch(JSONException ex)
                { ex.printStackTrace(); }

    }

    /**
     * Calls the SDK login only when both the SDK and the script side are ready; otherwise it just
     * records the request.
     */
    public static void loginSDK(Activity sActivity) {

        if(isInit && isluaend)
        {
            // Cleared first so that a later onInitSuccess does not start a second login.
            isInitBeforeLogin=false;
            Log.d(TAG, "loginSDK =====1111");
            SQUnionSdk.getInstance().login(sActivity);
        }
        else {
            Log.d(TAG, "loginSDK =====2222");
            isInitBeforeLogin = true;
        }

    }

    public static void onActivityResult(Activity sActivity,int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult=====");

        SQUnionSdk.getInstance().onActivityResult(sActivity,requestCode,resultCode,data);
    }

    public static void onDestroy(Activity sActivity) {
        Log.d(TAG, "onDestroy=====");
        SQUnionSdk.getInstance().onDestroy(sActivity);
        // Unregisters the listener that initSDK passed to the SDK.
        SQUnionSdk.getInstance().removeSDKListener(mSDKListener);
    }

    /**
     * Synchronized with onPause, onResume and onWindowFocusChanged because all of them read or
     * write isPause, ishasFocus and loginZKP. It reads resources through AppActivity.instance
     * rather than the stored activity.
     */
    public static synchronized void onLogin(String account_id,String token) {

        final Activity instance = AppActivity.instance;

        try{
            String dist = instance.getString(R.string.platform_id);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceOs", Build.VERSION.RELEASE);
            jsonObject.put("deviceVender", Build.MANUFACTURER);
            jsonObject.put("deviceId", YileUtil.getUUID(instance));
            jsonObject.put("deviceType", Build.MODEL);
            jsonObject.put("serverVersion",YileUtil.getStringForKey(instance,"serverVersion","0"));
            jsonObject.put("anncVersion", YileUtil.getStringForKey(instance,"anncVersion","0"));
            jsonObject.put("versionCode", YileUtil.getVersionCode(instance));
            jsonObject.put("token", token);
            jsonObject.put("accountId", account_id);
            jsonObject.put("sku", instance.getString(R.string.app_sku));
            jsonObject.put("dist", dist);
            jsonObject.put("channelId", instance.getString(R.string.channel_id));
            jsonObject.put("GLOBAL_VERSION", instance.getString(R.string.GLOBAL_VERSION));
            jsonObject.put("login_type", instance.getString(R.string.login_type));
            String json = jsonObject.toString();
            // Only line breaks are removed here, unlike initedGameEngine, so spaces inside values
            // survive.
            String jsonText = json.replaceAll("\n|\r", "");

            json = jsonText.replace("\"", "\\\"");
            if(isPause == false && ishasFocus)
            {
                Log.d(TAG, "on LoginZk=====222222222");
                // Clears any older parked payload so that a later resume or focus event cannot
                // send it a second time.
                loginZKP = "";
                loginZKP_temp = json;
                JsJavaBridge.callJsFuncEnterGame(json);
            }
            else {
                //暂停或无焦点时先保存，恢复后再进入游戏
                loginZKP = json;
                Log.d(TAG, "on LoginZk=====111111111");
            }

        }
        catch(JSONException ex)
        { ex.printStackTrace(); }

    }

    public static void onNewIntent(Intent intent) {
        Log.d(TAG, "onNewIntent=====");
        SQUnionSdk.getInstance().onNewIntent(intent);
    }

    public static synchronized void onPause(Activity sActivity) {
        Log.d(TAG, "onPause=====");

        isPause = true;

        SQUnionSdk.getInstance().onPause(sActivity);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        SQUnionSdk.getInstance().onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    public static void onRestart(Activity sActivity) {
        Log.d(TAG, "onRestart=====");
        SQUnionSdk.getInstance().onRestart(sActivity);
    }

    /**
     * Resumes the SDK and clears the pause flag, then sends any parked login payload. If the
     * window has no focus yet, the payload stays in loginZKP for onWindowFocusChanged.
     */
    public static synchronized void onResume(Activity sActivity) {
        Log.d(TAG, "onResume=====");

        SQUnionSdk.getInstance().onResume(sActivity);
        isPause = false;

        if((loginZKP == null) || ("".equals(loginZKP)) )
        {
            Log.d(TAG, "onResume=====loginZKP is null");
        }
        else {//onlogin还没执行的时候进入后台，在回来后执行
            if(ishasFocus == false)
            {
                Log.d(TAG, "onResume=====ishasFocus is false");
                return;
            }
            loginZKP_temp = loginZKP;
            Log.d(TAG, "on LoginZk==onResume===");
            JsJavaBridge.callJsFuncEnterGame(loginZKP_temp);
            // Cleared after sending so that the next focus gain does not deliver it again.
            loginZKP = "";
        }
    }

    public static void onStart(Activity sActivity) {
        Log.d(TAG, "onstart=====");
        SQUnionSdk.getInstance().onStart(sActivity);
    }

    public static void onStop(Activity sActivity) {
        Log.d(TAG, "onStop=====" + sActivity);
        SQUnionSdk.getInstance().onStop(sActivity);
    }

    /**
     * Records the focus state; gaining focus while not paused flushes a parked login payload, and
     * losing focus changes nothing else.
     */
    public static synchronized void onWindowFocusChanged(boolean hasFocus) {
        Log.d(TAG, "sdk onWindowFocusChanged=====" + hasFocus);
        ishasFocus = hasFocus;
        if(hasFocus == false)
        {

        }
        else if(isPause == false) {
            if((loginZKP == null) || ("".equals(loginZKP)) )
            {
                Log.d(TAG, "onWindowFocusChanged=====loginZKP is null");
            }
            else {
                loginZKP_temp = loginZKP;
                Log.d(TAG, "on LoginZk==onWindowFocusChanged===");
                JsJavaBridge.callJsFuncEnterGame(loginZKP_temp);
                loginZKP = "";
            }

        }

    }

    /**
     * Expects {code, message, data:{amount, goodsName, goodsID, goodsdesc, cpOrderID, count,
     * extrasParams}}. A missing key throws JSONException, and a count or amount that is not an
     * integer, such as "6.00", throws NumberFormatException from parseInt; "600" becomes price
     * 600. The pay result arrives in the listener's onPay callbacks.
     */
    public static void payForVcoin(Activity sActivity,String jsonPayData)throws JSONException {
        Log.i("vadadad","vaadada1");
        JSONObject jsonobject = new JSONObject(jsonPayData);
        String code = jsonobject.getString("code");
        String message = jsonobject.getString("message");
        JSONObject data = jsonobject.getJSONObject("data");

        String amount = data.getString("amount");
        String goodsName = data.getString("goodsName");
        String goodsId = data.getString("goodsID");
        String goodsdesc = data.getString("goodsdesc");
        String cpOrderID = data.getString("cpOrderID");
        String count = data.getString("count");
        String extrasParams = data.getString("extrasParams");
        PayInfo payInfo =new PayInfo();
        //订单号
        payInfo.setOrderID(String.valueOf(cpOrderID));
        //商品购买数量
        payInfo.setBuyNum(Integer.parseInt(count));

        //用户透传参数
        payInfo.setExtension(extrasParams);

        //商品金额
        payInfo.setPrice(Integer.parseInt(amount));

        //商品ID
        payInfo.setProductId(goodsId);

        //商品名称
        payInfo.setProductName(goodsName);

        //商品描述
        payInfo.setProductDesc(goodsdesc);

        // Role data comes from the most recent submitExtendData call.
        RoleInfo cpRoleInfo = getCurrentRoleInfo();
        SQUnionSdk.getInstance().pay(sActivity, payInfo, cpRoleInfo);
    }


    //CP扩展接口，部分CP角色行为需要传递SDK
    //android cp拓展型函数
    public static void submitExtendData(Activity sActivity, String type, String roleId,String roleName
            ,String roleLevel,String zoneId,String zoneName,String roleCreateTime,String unRead,String AvatorFrame,String chatPendent) {

        mRoleId = roleId;
        mRoleName =roleName;
        mRoleLevel = roleLevel;
        mZoneId = zoneId;
        mZoneName = zoneName;
        mAccountId =chatPendent;
        RoleInfo roleInfo=getCurrentRoleInfo();
        //把游戏的上报类型转换为SDK的上报类型
        int sdkType =0;
        if (type.equals("2")) {
            sdkType = 1;
        }
        else if (type.equals("3")) {
            sdkType = 2;
        }
        else if (type.equals("4")) {
            sdkType = 3;
        }
        else if (type.equals("6")) {
            sdkType = 4;
        }
        SQUnionSdk.getInstance().submitRoleInfo(roleInfo,sdkType);
    }

    
    public static void showAlert(Activity sActivity, String msg,final int time){
        YileUtil.showToast(sActivity, msg,time);
    }

    /**
     * The positive button only dismisses the dialog. The negative button ends the process
     * directly, without going through the SDK exit that exit() uses.
     */
    public static void showExit(Activity sActivity,boolean isShow) {
        final Activity activity = sActivity;
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setTitle("退出游戏");
        dialog.setMessage("真的要狠心退出游戏吗？");
        dialog.setPositiveButton("再玩一会", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        dialog.setNegativeButton("狠心退出", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                mShowExit = false;
                activity.finish();
                System.exit(0);
            }
        });
        // Back press or an outside tap also dismisses the dialog and keeps the game running.
        dialog.setCancelable(true);
        dialog.show();
    }

}
