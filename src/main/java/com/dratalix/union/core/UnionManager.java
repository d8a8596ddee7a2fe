/*
 * Acts as the single entry point between the game and a channel SDK. loadConfig and
 * onApplicationCreate read the properties files and manifest metadata, then build application
 * proxies. init checks the app id and key and starts the channel plugin. The channel and token
 * calls report results through dispatchSdkEvent, which fans them out to the game listeners on the
 * main thread. Shared state includes the listener lists, the current Activity and Application, the
 * initialized flag set after the init request succeeds, and loginInfo, which gates pay and role
 * submission. Activity and application lifecycle calls are forwarded to the registered callbacks.
 */
package com.dratalix.union.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import cn.shuzilm.core.Listener;
import cn.shuzilm.core.Main;

import com.dratalix.union.config.AppConfig;
import com.dratalix.union.config.ChannelConfig;
import com.dratalix.union.config.CommonParams;
import com.dratalix.union.config.PolicyState;
import com.dratalix.union.util.AssetUtil;
import com.dratalix.union.util.Logger;
import com.dratalix.union.util.ToastUtil;
import com.dratalix.union.util.device.DeviceIdUtils;
import com.dratalix.union.net.ApiCallback;
import com.dratalix.union.net.ApiError;
import com.dratalix.union.net.ApiRequests;
import com.dratalix.union.net.HttpClient;
import com.dratalix.union.net.request.TokenRequest;
import com.dratalix.union.net.response.LoginResult;
import com.dratalix.union.params.SdkParams;
import com.dratalix.union.open.IApplicationListener;
import com.dratalix.union.open.bean.PayInfo;
import com.dratalix.union.open.bean.RoleInfo;
import com.dratalix.union.open.channel.IActivityCallback;
import com.dratalix.union.open.game.SQUnionSDKListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UnionManager {

    /**
     * Bound to the main looper, so every Runnable given to runOnMainThread is queued to the UI
     * thread, even when the caller is already on it.
     */
    private Handler mainHandler;
    private Bundle metaData;
    /**
     * Game listeners that dispatchSdkEvent notifies in the order they were added. init and
     * removeListener add and remove them, and duplicates are skipped.
     */
    private List<SQUnionSDKListener> sdkListeners;
    /**
     * Filled only through addActivityCallback; each dispatch* lifecycle method below forwards to
     * every entry.
     */
    private List<IActivityCallback> activityCallbacks;
    /**
     * Rebuilt by loadConfig from the proxy class names in the manifest metadata, then driven by
     * the onApplicationCreate, configuration-changed and terminate forwards.
     */
    private List<IApplicationListener> applicationListeners;

    //是否初始化成功
    private boolean initialized;

    /**
     * Non-null means logged in. Set by a successful verifyToken or switchAccount, and cleared when
     * event code 8 is dispatched.
     */
    private LoginResult loginInfo;

    // 全局Activity
    private Activity activity;

    // 游戏application
    private Application application;


    public Application getApplication() {
        return application;
    }

    public Activity getActivity() {
        return activity;
    }

    /**
     * Runs only through getInstance, so one set of lists and one Handler is shared by the whole
     * process.
     */
    private UnionManager() {
        mainHandler = new Handler(Looper.getMainLooper());
        sdkListeners = new ArrayList<>();
        activityCallbacks = new ArrayList<>(1);
        applicationListeners = new ArrayList<>(2);
        initialized = false;
        loginInfo = null;
    }

    private static UnionManager instance;

    /**
     * Loads the class by its fully qualified name and calls its no-arg constructor. A missing
     * class, an abstract class or a non-public constructor is printed and yields null, which the
     * caller skips. A class that exists but does not implement IApplicationListener throws
     * ClassCastException here instead.
     */
    private IApplicationListener createApplicationListener(Application application, String proxyName) {

        if (proxyName == null || AssetUtil.isEmpty(proxyName)) {
            return null;
        }
        try {
            Class<?> clazz = Class.forName(proxyName);
            return (IApplicationListener) clazz.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Lazily creates the instance on first call; there is no locking.
     */
    public static UnionManager getInstance() {

        if (instance == null) {
            instance = new UnionManager();
        }
        return instance;
    }

    /**
     * Runs at most once per saved policy state: marking agreement first means later calls,
     * including repeats from the listener loop in dispatchSdkEvent, do nothing.
     */
    private void initChannelSdk() {
        if (!PolicyState.isPolicyAgreed()) {
            PolicyState.markPolicyAgreed();
            initDeviceIdentity();
        }
    }

    /**
     * Device ID resolution happens first, and the SDK init request is sent only after an ID has
     * been set. Both the listener path and the exception path end in initStats on the main thread.
     */
    private void initDeviceIdentity() {

        DeviceIdUtils.init(application);

        try {
            Main.init(application, "YOUR_SHUZILM_API_KEY");
            Main.getQueryID(application, "channel", "message", 1, new Listener() {
                @Override
                public void handler(String s) {

                    Logger.debug("getQueryID----->" + s);

                    // An empty ID, or one that starts with eight zeros, is treated as unusable,
                    // and the locally computed ID from DeviceIdUtils is used instead.
                    if (!TextUtils.isEmpty(s) && !s.startsWith("00000000")) {
                        CommonParams.setDeviceId(s);
                    } else {
                        CommonParams.setDeviceId(DeviceIdUtils.getDeviceId());
                    }
                    // The listener may fire on a background thread, so the init request is moved
                    // to the main thread.
                    runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            initStats();
                        }
                    });
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from init or the query setup falls back to the local device ID, so
            // initStats still runs.
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    CommonParams.setDeviceId(DeviceIdUtils.getDeviceId());
                    initStats();
                }
            });
        }
    }

    /**
     * Only a successful response sets initialized; on failure it stays false, so a later init call
     * tries the whole sequence again.
     */
    private void initStats() {

        ApiRequests.initSdk(new HttpClient.Callback() {
            @Override
            public void onSuccess(String response) {
                UnionManager.this.initialized = true;
            }

            @Override
            public void onFailure(ApiError e) {
            }

        });
    }

    public String getAppId() {
        return AppConfig.getAppId();
    }

    /**
     * Forwards Activity results unchanged to every channel callback, in the order they were
     * registered.
     */
    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /**
     * 按事件码在主线程分发回调给游戏监听器
     */
    public void dispatchSdkEvent(final int code, final String msg, final Object data) {
        // Logout state is cleared at once, before the listeners run, so isLoggedIn is already
        // false for code that runs right after this call.
        if (code == 8) {
            loginInfo = null;
        }
        // Each listener gets one callback chosen by code, e.g. code 5 or 7 becomes
        // onLoginFailed(msg), and any code not listed goes to onOtherResult. For codes 4, 10 and
        // 43, data must be a String or the cast throws.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                for (SQUnionSDKListener listener : sdkListeners) {
                    if (code == 1) {
                        listener.onInitSuccess();
                        // Runs inside the per-listener loop, but only the first pass has an effect
                        // (see initChannelSdk). With no listeners registered, it is not reached at
                        // all.
                        initChannelSdk();
                    } else if (code == 2) {
                        listener.onInitFailed(msg);
                    } else if (code == 4) {
                        listener.onLoginSuccess((String) data);
                    } else if (code == 5 || code == 7) {
                        listener.onLoginFailed(msg);
                    } else if (code == 8) {
                        listener.onLogout();
                    } else if (code == 9) {
                        listener.onLogoutFailed(msg);
                    } else if (code == 42) {
                        listener.onExitSuccess();
                    } else if (code == 40 || code == 41) {
                        listener.onExitFailed();
                    } else if (code == 10) {
                        listener.onPaySuccess((String) data);
                    } else if (code == 33) {
                        listener.onPayCancel();
                    } else if (code == 11 || code == 34) {
                        listener.onPayFailed(msg);
                    } else if (code == 44) {
                        listener.onLogout();
                    } else if (code == 43) {
                        listener.onSwitchAccount((String) data);
                    } else {
                        listener.onOtherResult(code, msg, data);
                    }
                }
            }
        });
    }

    /**
     * Permission results go to every channel callback in registration order.
     */
    public void dispatchRequestPermissionResult(int requestCode, String[] permissions, int[] grantResults) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRequestPermissionResult(requestCode, permissions, grantResults);
            }
        }
    }

    public String getAppKey() {
        return AppConfig.getAppKey();
    }


    /**
     * 系统退出
     */
    public void exitGame(final Activity act) {
        // If the channel reports support for event 5, it handles exit itself. Otherwise a confirm
        // dialog on act calls the same exit only when the positive button is pressed; the negative
        // button just dismisses it.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (isSupported(5)) {
                    ChannelSdkManager.getInstance().exit();
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(act);
                    builder.setTitle("退出");
                    builder.setMessage("是否退出游戏?");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ChannelSdkManager.getInstance().exit();

                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            }
        });
    }

    /**
     * Types 1, 2 and 3 map to the platform page, user center and float window; any other type does
     * nothing.
     */
    public void performFunction(Activity activity, int type) {
        if (type == 1) {
            openPlatformPage();
        } else if (type == 2) {
            openUserCenter();
        } else if (type == 3) {
            openFloatWindow();
        }
    }

    /**
     * Events 1 through 7 are passed to the channel manager; any other number returns false without
     * asking it.
     */
    public boolean isSupported(int event) {

        if (event == 1) {
            return ChannelSdkManager.getInstance().isSupported(event);
        } else if (event == 2) {
            return ChannelSdkManager.getInstance().isSupported(event);
        } else if (event == 3) {
            return ChannelSdkManager.getInstance().isSupported(event);
        } else if (event == 4) {
            return ChannelSdkManager.getInstance().isSupported(event);
        } else if (event == 5) {
            return ChannelSdkManager.getInstance().isSupported(event);
        } else if (event == 6) {
            return ChannelSdkManager.getInstance().isSupported(event);
        } else if (event == 7) {
            return ChannelSdkManager.getInstance().isSupported(event);
        }
        return false;
    }

    /**
     * 支付接口
     */
    public void pay(final Activity act, final PayInfo payInfo, final RoleInfo roleInfo) {

        // Payment is refused with a toast until a token check has stored loginInfo.
        if (!isLoggedIn()) {
            ToastUtil.show("请先登录!");
            return;
        }

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdkManager.getInstance().pay(payInfo, roleInfo);
            }
        });
    }

    /**
     * 初始化
     */
    public void init(Activity activity, SQUnionSDKListener sqUnionSDKListener) {

        // The Activity is stored before any check, so runOnMainThread and exitGame can use it even
        // when init fails below.
        this.activity = activity;

        // A null listener is ignored, and one already registered is not added twice.
        if (!sdkListeners.contains(sqUnionSDKListener) && sqUnionSDKListener != null) {
            sdkListeners.add(sqUnionSDKListener);
        }

        String appId  = AppConfig.getAppId();
        String appKey = AppConfig.getAppKey();

        // Missing credentials are reported as event 2 (onInitFailed) and stop init, before the
        // initialized check.
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)){
            UnionManager.getInstance().dispatchSdkEvent(2, "SQ_UNION_APP_ID/SQ_UNION_APP_KEY参数不能为空", null);
            return;
        }

        // After a successful init request, repeat calls only register the listener and return.
        if (initialized) {
            return;
        }

        // Device identity is started here only if the policy was agreed earlier; otherwise it
        // waits for event 1 through initChannelSdk.
        if (PolicyState.isPolicyAgreed()) {
            initDeviceIdentity();
        }

        // Plugin setup runs before channel init; channel results presumably come back through
        // dispatchSdkEvent, for example code 1 or 2.
        ChannelSdkManager.getInstance().initPlugin();
        ChannelSdkManager.getInstance().initChannel();
    }

    /**
     * 打开悬浮球
     */
    public void openFloatWindow() {
        // Unlike the other open* methods, this call is not posted to the main thread, so callers
        // must already be on it.
        ChannelSdkManager.getInstance().showAccountCenter();
    }

    /**
     * 打开用户中心
     */
    public void openUserCenter() {

        // The user center entry point triggers the channel's switchLogin.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdkManager.getInstance().switchLogin();
            }
        });
    }

    /**
     * 打开平台页面
     */
    public void openPlatformPage() {

        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                ChannelSdkManager.getInstance().showPlatformPage();
            }
        });
    }

    /**
     * 提交角色信息
     */
    public void submitRoleInfo(RoleInfo roleInfo) {
        // Returns silently when not logged in. Otherwise the role goes both to the channel and to
        // the union server report, which is given no callback.
        if (!isLoggedIn()) {
            return;
        }
        ChannelSdkManager.getInstance().submitRoleInfo(roleInfo);
        ApiRequests.reportRole(roleInfo, null);
    }

    /**
     * 提交额外信息
     *
     * @param extraData 转发登录接口额外信息
     */
    public void submitExtraData(final Activity ctx, final String extraData) {

        // An empty or null extraData starts the channel's default login; anything else is passed
        // to loginCustom.
        runOnMainThread(new Runnable() {
            @Override
            public void run() {

                if (TextUtils.isEmpty(extraData)) {
                    ChannelSdkManager.getInstance().login();
                } else {
                    ChannelSdkManager.getInstance().loginCustom(extraData);
                }
            }
        });
    }

    /**
     * application----onCreate
     */
    public void onApplicationCreate(Application application) {

        // Proxies receive onProxyCreate only if loadConfig ran earlier, because loadConfig is what
        // fills applicationListeners.
        this.application = application;
        for (IApplicationListener applicationListener : applicationListeners) {
            applicationListener.onProxyCreate(application);
        }
    }

    /**
     * attachBaseContext
     */
    public void loadConfig(Application application, Context context) {

        Logger.debug("---开始加载配置信息----");
        this.application = application;
        // Clearing the list first means calling loadConfig again rebuilds the proxies instead of
        // adding duplicates.
        applicationListeners.clear();

        PluginLoader.getInstance().loadPluginConfig(context);

        // The game config map is assigned even when the load returns null; the log line runs only
        // for a non-null map.
        if ((AppConfig.configMap = AssetUtil.loadProperties(context, "squnion_game_config.properties")) != null) {
            Logger.debug("game config:" + AppConfig.configMap.toString());
        }

        Map<String, String> map = AssetUtil.loadProperties(context, "squnion_sdk_config.properties");
        // The SDK config is wrapped without a null check, so whatever loadProperties returns is
        // passed to SdkParams as is.
        ChannelConfig.configReader = new SdkParams(map);

        //设置游戏配置
        CommonParams.setAppId(AppConfig.getAppId());
        // The app key is stored as the common app secret.
        CommonParams.setAppSecret(AppConfig.getAppKey());

        metaData = PluginLoader.getInstance().getMetaData(context);

        // The value is a comma-separated list of class names. For example "a.X,,b.Y" splits into
        // three parts, the empty middle part is skipped, and X and Y are created in that order.
        if (metaData.containsKey("CHANNEL_APPLICATION_PROXY_NAME")) {
            String namesStr = metaData.getString("CHANNEL_APPLICATION_PROXY_NAME");
            String[] names = namesStr.split(",");
            for (String name : names) {
                if (TextUtils.isEmpty(name)) {
                    continue;
                }
                IApplicationListener applicationListener = createApplicationListener(application, name);
                if (applicationListener != null) {
                    applicationListeners.add(applicationListener);
                }
            }
        }

        // The game's proxy is added after all channel proxies, so it receives each forwarded call
        // last.
        if (metaData.containsKey("GAME_APPLICATION_PROXY_NAME")) {
            IApplicationListener applicationListener = createApplicationListener(application, metaData.getString("GAME_APPLICATION_PROXY_NAME"));
            if (applicationListener != null) {
                applicationListeners.add(applicationListener);
            }
        }
        // attachBaseContext is forwarded with the base context, not the Application.
        for (IApplicationListener applicationListener : applicationListeners) {
            applicationListener.onProxyAttachBaseContext(context);
        }
        Logger.debug("---加载配置信息end----");

    }

    /**
     * The application argument is not passed on; only newConfig reaches the proxies.
     */
    public void onApplicationConfigurationChanged(Application application, Configuration newConfig) {
        for (IApplicationListener applicationListener : applicationListeners) {
            applicationListener.onProxyConfigurationChanged(newConfig);
        }
    }

    public void dispatchNewIntent(Intent intent) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onNewIntent(intent);
            }
        }
    }

    public void dispatchConfigurationChanged(Configuration newConfig) {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onConfigurationChanged(newConfig);
            }
        }
    }

    /**
     * Exchanges the channel login token for union login data. On success, loginInfo is stored
     * before event 4 is sent, so listeners already see isLoggedIn as true. On failure, event 5
     * carries the error message.
     */
    public void verifyToken(TokenRequest request) {

        Logger.debug(">>>doChannelSDKTokenVerify :" + request.toString());

        ApiRequests.requestToken(request, new ApiCallback<LoginResult>(LoginResult.class) {

            @Override
            protected void onData(LoginResult data) {
                loginInfo = data;
                dispatchSdkEvent(4, "登录成功", data.getLoginData());
            }

            @Override
            protected void onError(ApiError e) {
                dispatchSdkEvent(5, e.getMessage(), null);
            }
        });
    }

    /**
     * 添加Activity生命周期监听器
     */
    public void addActivityCallback(IActivityCallback callback) {

        // Null and duplicate callbacks are ignored, so each callback is notified at most once per
        // event.
        if (!activityCallbacks.contains(callback) && callback != null) {
            activityCallbacks.add(callback);
        }
    }

    /**
     * 移除全局监听器
     */
    public void removeListener(SQUnionSDKListener listener) {

        // Removing a listener that was never added does nothing.
        if (sdkListeners.contains(listener)) {
            sdkListeners.remove(listener);
        }
    }

    /**
     * Handler.post always queues the work, so the Runnable runs later even on the main thread. The
     * Activity fallback is used only when there is no Handler and an Activity has been stored;
     * otherwise the Runnable is dropped.
     */
    public void runOnMainThread(Runnable runnable) {

        if (mainHandler != null) {
            mainHandler.post(runnable);
        } else if (activity != null) {
            activity.runOnUiThread(runnable);
        }
    }

    public LoginResult getLoginInfo() {
        return loginInfo;
    }

    public boolean isLoggedIn() {
        return loginInfo != null;
    }

    /**
     * Same token exchange as verifyToken, but success sends event 43 (onSwitchAccount). Failure
     * sends 44, which reaches listeners as onLogout; because 44 is not 8, loginInfo keeps the
     * previous account.
     */
    public void switchAccount(TokenRequest request) {

        ApiRequests.requestToken(request, new ApiCallback<LoginResult>(LoginResult.class) {

            @Override
            protected void onData(LoginResult data) {
                UnionManager.this.loginInfo = data;
                dispatchSdkEvent(43, "切换账号成功", data.getLoginData());
            }

            @Override
            protected void onError(ApiError e) {
                dispatchSdkEvent(44, "切换账号失败", null);
            }
        });
    }

    /**
     * 生命周期回调
     */

    public void dispatchBackPressed() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onBackPressed();
            }
        }
    }

    /**
     * The dispatch methods from here on forward the host Activity's lifecycle step by step to
     * every registered channel callback, in registration order.
     */
    public void dispatchCreate() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onCreate();
            }
        }
    }

    public void dispatchDestroy() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onDestroy();
            }
        }
    }

    public void dispatchPause() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onPause();
            }
        }
    }

    public void dispatchRestart() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onRestart();
            }
        }
    }

    public void dispatchResume() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onResume();
            }
        }
    }

    public void dispatchStart() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStart();
            }
        }
    }

    public void dispatchStop() {
        if (activityCallbacks != null) {
            for (IActivityCallback callback : activityCallbacks) {
                callback.onStop();
            }
        }
    }

    /**
     * Termination goes to the application proxies built by loadConfig, not to the Activity
     * callbacks.
     */
    public void dispatchTerminate() {
        for (IApplicationListener applicationListener : applicationListeners) {
            applicationListener.onProxyTerminate();
        }
    }
}
