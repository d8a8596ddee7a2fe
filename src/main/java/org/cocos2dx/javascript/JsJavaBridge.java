/*
 * Static bridge between the Cocos2d-x JavaScript runtime and Android. Script code calls these
 * static methods, and each one forwards to YileUtil or PlatformSDK using a single activity
 * reference captured when the class loads. Methods that need that activity return early with an
 * empty string, zero or no action when the reference is null. Platform SDK work is posted to the
 * Android UI thread. Calls back into script, such as window.enterGame and window.onInitPlatform,
 * are posted to the GL thread and run through Cocos2dxJavascriptJavaBridge.evalString.
 */
package org.cocos2dx.javascript;

import android.util.Log;

import com.kyzh.sdk2.R;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class JsJavaBridge {

    private static String TAG = "Legend";
    /**
     * The activity is read once, during static initialization, from whatever
     * AppActivity.getContext() returns at that moment. The shown code never reassigns it, so if it
     * is null at load time, every null guard below makes its method a no-op for the life of the
     * class.
     */
    private static Cocos2dxActivity mContext = (Cocos2dxActivity) AppActivity.getContext();
    private static int platformListener = 0;

    // ------- Native methods for Cocos2dx -------
    public static String getConfigString(String key) {
        // Maps a config key to a value. platform_id, login_type and app_sku come from Android
        // string resources, version and version_code come from YileUtil, and every other key,
        // including system_code and assets_code, yields an empty string. The key must be non-null
        // because key.equals is called on it.
        if (mContext == null) return "";
        if (key.equals("system_code")) {
            return "";
        } else if (key.equals("platform_id")) {
            return mContext.getString(R.string.platform_id);
        } else if (key.equals("login_type")) {
            return mContext.getString(R.string.login_type);
        } else if (key.equals("app_sku")) {
            return mContext.getString(R.string.app_sku);
        } else if (key.equals("version")) {
            return YileUtil.getVersion(mContext);
        } else if (key.equals("version_code")) {
            // The integer version code becomes a string by concatenation with an empty string, so
            // 42 becomes "42".
            return "" + YileUtil.getVersionCode(mContext);
        } else if (key.equals("assets_code")) {
            return "";
        }
        return "";
    }

    public static void restartApp() {
        if (mContext == null) return;
        YileUtil.restartApp(mContext);
    }

    public static void openURL(String url) {
        if (mContext == null) return;
        YileUtil.openURL(mContext, url);
    }

    public static String getVersion() {
        if (mContext == null) return "";
        return YileUtil.getVersion(mContext);
    }

    public static int getVersionCode() {
        // Zero is returned both when there is no context and when the version code is zero.
        if (mContext == null) return 0;
        return YileUtil.getVersionCode(mContext);
    }

    public static boolean existSDCard() {
        // No null guard is needed because the storage helpers take no context.
        return YileUtil.existSDCard();
    }

    public static String getSDCardPath() {
        return YileUtil.getSDCardPath();
    }

    public static int getNetState() {
        if (mContext == null) return 0;
        return YileUtil.getNetState(mContext);
    }

    public static String md5(String input) {
        Log.d(TAG, "md5参数===" + input);
        Log.d(TAG, "md5后的值===" + YileUtil.MD5(input));
        return YileUtil.MD5(input);
    }

    public static void showToast(String text, int duration) {
        if (mContext == null) return;
        YileUtil.showToast(mContext, text, duration);
    }

    public static void showActivityIndicator(String message) {
        if (mContext == null) return;
        YileUtil.showActivityIndicator(mContext, message);
    }

    public static void hideActivityIndicator() {
        if (mContext == null) return;
        YileUtil.hideActivityIndicator(mContext);
    }

    public static void installApk(String path) {
        if (mContext == null) return;
        YileUtil.installApk(mContext, path);
    }

    public static void initedGameEngine(String param) {
        Log.d("kapai", "666");
        if (mContext == null) return;
        // The SDK call is posted to the UI thread. Setting isluaend first means PlatformSDK sees
        // the flag before initedGameEngine runs. Any exception is caught and logged inside the
        // runnable, so it does not escape onto the UI thread.
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    PlatformSDK.isluaend = true;
                    PlatformSDK.initedGameEngine(mContext);
                } catch (Exception e) {
                    Log.e(TAG, "出错了");
                    e.printStackTrace();
                }
            }
        });
    }

    public static void callPlatformFunc(final String param) {
        Log.d(TAG, "---callPlatformFunc--" + param);
        if (mContext == null) return;
        // The JSON is parsed on the calling thread. If it is malformed or lacks "func", the
        // JSONException is logged by the outer catch and nothing is posted. jsonObject and func
        // are final so the anonymous Runnable can capture them.
        try {
            final JSONObject jsonObject = new JSONObject(param);
            final String func = jsonObject.getString("func");
            mContext.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Log.d(TAG, "---callPlatformFunc is:--->" + func);
                        // Dispatches on the func name. A name that matches no branch is simply
                        // ignored.
                        if (func.equals("initSdk")) {
                            PlatformSDK.initSDK(mContext);
                        } else if (func.equals("updateEnd")) {
                        } else if (func.equals("sdklogin")) {
                            // sdklogin and loginSDK behave the same: both set isluaend and then
                            // call PlatformSDK.loginSDK.
                            PlatformSDK.isluaend = true;
                            PlatformSDK.loginSDK(mContext);
                        } else if (func.equals("testlogin")) {
                            String account = jsonObject.optString("account");
                            String password = jsonObject.optString("password");

                            String ty = jsonObject.optString("ty");
                            Log.i("zczccz", account);

                        } else if (func.equals("wxpay")) {
                            String jsonStr = jsonObject.optString("jsonStr");

                        }else  if (func.equals("wxshare")) {
                            String jsonStr = jsonObject.optString("jsonStr");

                        }  else if (func.equals("zfbpay")) {
                            String str = jsonObject.optString("str");
                        } else if (func.equals("loginSDK")) {
                            PlatformSDK.isluaend = true;
                            PlatformSDK.loginSDK(mContext);
                        } else if (func.equals("showExit")) {
                            PlatformSDK.showExit(mContext, true);
                        } else if (func.equals("pay")) {
                            // optString returns an empty string when "str" is absent, so
                            // payForVcoin still receives a non-null string.
                            String str = jsonObject.optString("str");
                            Log.i("sdk pay", str);

                            PlatformSDK.payForVcoin(mContext, str);

                        } else if (func.equals("submitExtendData")) {
                            try {

                                // All ten fields are required, because getString throws on the
                                // first missing one. The inner catch then logs the error and
                                // submitExtendData is not called. getString also coerces numbers,
                                // so a roleLevel of 12 is passed as "12".
                                String subType = jsonObject.getString("subType");
                                String roleId = jsonObject.getString("roleId");
                                String roleName = jsonObject.getString("roleName");
                                String roleLevel = jsonObject.getString("roleLevel");
                                String zoneId = jsonObject.getString("zoneId");
                                String zoneName = jsonObject.getString("zoneName");
                                String roleGender = jsonObject.getString("roleGender");
                                String roleJob = jsonObject.getString("roleJob");
                                String roleVip = jsonObject.getString("roleVip");
                                String accountId = jsonObject.getString("accountId");
                                PlatformSDK.submitExtendData(mContext, subType, roleId, roleName, roleLevel, zoneId, zoneName, roleGender, roleJob, roleVip, accountId);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else if (func.equals("alert")) {
                            // These use getString and getInt, so a missing msg or a non-numeric
                            // time throws a JSONException, which the catch-all at the end of run()
                            // logs.
                            String msg = jsonObject.getString("msg");
                            int time = jsonObject.getInt("time");
                            PlatformSDK.showAlert(mContext, msg, time);
                        } else if (func.equals("savephoto")) {
                            String name = jsonObject.optString("name");
                            String path = jsonObject.optString("path");
                            Log.i("vxcxz", "进入");

                            Log.i("vxcxz", "进入1");
                        } else if (func.equals("cpl_info")) {
                        } else if (func.equals("copyString")) {
                            String text = jsonObject.optString("copyStr");
                            // A missing copyStr yields an empty string from optString, so an empty
                            // string is what gets copied.
                            PlatformSDK.copyString(text, mContext);
                        }
                    } catch (Exception e) {
                        // Catches anything thrown by any branch, so one bad request never breaks
                        // the UI thread.
                        Log.e(TAG, "出错了");
                        e.printStackTrace();
                    }
                }
            });
        } catch (JSONException e) {
            Log.e(TAG, "Json解析错误");
            e.printStackTrace();
        }
    }


    // ------- JS methods -------
    public static void callJsFuncEnterGame(final String param) {
        Log.d(TAG, "on LoginZk==000===" + param);
        // The JS engine runs on the GL thread, so the script call is queued there rather than run
        // on the calling thread.
        if (mContext == null) return;
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "on LoginZk==111===" + "window.enterGame(\"" + param + "\");");
                // param is inserted verbatim between double quotes, so an input of abc evaluates
                // window.enterGame("abc");.
                Cocos2dxJavascriptJavaBridge.evalString("window.enterGame(\"" + param + "\");");
            }
        });
    }

    public static void callJsFuncOnInitPlatform(final String param) {
        // This follows the same pattern as callJsFuncEnterGame, but the statement targets
        // window.onInitPlatform.
        if (mContext == null) return;
        mContext.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "onInitPlatform" + "window.onInitPlatform(\"" + param + "\");");
                // For example, an input of ok evaluates window.onInitPlatform("ok");.
                Cocos2dxJavascriptJavaBridge.evalString("window.onInitPlatform(\"" + param + "\");");
            }
        });
    }


}
