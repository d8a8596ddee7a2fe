package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.dratalix.union.core.ChannelSdkManager;
import com.dratalix.union.core.PluginLoader;
import com.dratalix.union.core.UnionManager;
import com.dratalix.union.inner.InnerChannelSdk;
import com.dratalix.union.open.game.SQUnionSDKListener;
import com.dratalix.union.open.game.SQUnionSdk;
import com.kyzh.sdk2.R;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.bstsdk.usrcck.BstSDKManager;

/**
 * What the tests share: the app's singletons and PlatformSDK's statics live as long as the
 * Robolectric sandbox, so each test starts from a new process's state (reset) and launches the
 * game activity as the app does after the terms were accepted.
 */
public final class Harness {

    /** The game activity of the last launch. */
    public static ActivityController<AppActivity> controller;

    private Harness() {
    }

    /** Launches AppActivity, resumed and focused, and points the JS bridge at it. */
    public static ActivityController<AppActivity> launch() throws Exception {
        reset();
        PreferenceManager.getDefaultSharedPreferences(UnionManager.getInstance().getApplication())
                .edit().putInt("KEY_PERAGREE", 1).apply();
        controller = Robolectric.buildActivity(AppActivity.class, new Intent())
                .setup().windowFocusChanged(true);
        setStatic(JsJavaBridge.class, "mContext", controller.get());
        return controller;
    }

    /** squnion_plugin_config.xml then names no plugin, so InnerChannelSdk is used. */
    public static void useInnerChannel() throws Exception {
        setStatic(PluginLoader.class, "instance", null);
    }

    /** The state of a new process, but the loaded config of the current Application. */
    private static void reset() throws Exception {
        for (Class<?> type : new Class<?>[]{ChannelSdkManager.class, InnerChannelSdk.class, BstSDKManager.class}) {
            setStatic(type, "instance", null);
        }
        UnionManager manager = UnionManager.getInstance();
        setStatic(UnionManager.class, "instance", null);
        UnionManager.getInstance().loadConfig(manager.getApplication(), manager.getApplication());
        UnionManager.getInstance().onApplicationCreate(manager.getApplication());
        for (String flag : new String[]{"isluaend", "isInitBeforeLogin", "isPause", "isChangeAccount", "ishasFocus", "isInit"}) {
            setStatic(PlatformSDK.class, flag, false);
        }
        setStatic(PlatformSDK.class, "loginZKP", "");
        ShadowLog.clear();
    }

    /** Inits the inner channel for a listener of the test's own, by its dialog's success button. */
    public static Recorder initInner(AppActivity game) throws Exception {
        useInnerChannel();
        Recorder listener = new Recorder();
        SQUnionSdk.getInstance().init(game, listener);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> listener.has("onInitSuccess"));
        return listener;
    }

    /** The game's own start: initSdk from JS; on the inner channel, its dialog's success button. */
    public static AppActivity initGame(boolean inner) throws Exception {
        AppActivity game = launch().get();
        if (inner) {
            useInnerChannel();
        }
        JsJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
        if (inner) {
            AlertDialog init = (AlertDialog) dialog();
            assertEquals("SDK初始化", shadowOf(init).getTitle().toString());
            init.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idleUntil(() -> initialized());
        return game;
    }

    public static boolean initialized() {
        try {
            Field field = UnionManager.class.getDeclaredField("initialized");
            field.setAccessible(true);
            return field.getBoolean(UnionManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** How often PlatformSDK's listener logged this message. */
    public static long logged(String message) {
        return ShadowLog.getLogsForTag("LogUtils").stream().filter(item -> item.msg.equals(message)).count();
    }

    public static void register(String account, String password) throws Exception {
        loginDialog(account, password, R.id.btn_reg);
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("{\"code\""));
    }

    /** The last script is window.enterGame, carrying the token the server issued at the last login. */
    public static String enteredWithServersToken() {
        String script = scripts().get(scripts().size() - 1);
        assertTrue(script, script.startsWith("window.enterGame("));
        assertTrue(script, script.contains("\\\"token\\\":\\\"" + UnionManager.getInstance().getLoginInfo().getToken() + "\\\""));
        return script;
    }

    /** Logs in from JS on the inner channel's dialog with a new account; returns the enterGame script. */
    public static String innerLogin(String account) throws Exception {
        JsJavaBridge.callPlatformFunc("{\"func\":\"loginSDK\"}");
        register(account, "pw");
        loginDialog(account, "pw", R.id.btn_login);
        idleUntil(() -> scriptStarts("window.enterGame("));
        return enteredWithServersToken();
    }

    /** Inits and logs in from JS on the YinFeng channel. */
    public static AppActivity yinFengLogin() throws Exception {
        AppActivity game = initGame(false);
        JsJavaBridge.callPlatformFunc("{\"func\":\"loginSDK\"}");
        idleUntil(() -> scriptStarts("window.enterGame("));
        return game;
    }

    public static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Runs the main looper until the condition holds; the servers answer on other threads. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Every script the engine stand-in was asked to evaluate. */
    public static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            scripts.add(item.msg);
        }
        return scripts;
    }

    public static boolean scriptStarts(String prefix) {
        for (String script : scripts()) {
            if (script.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static Dialog dialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    /** Fills the inner channel's login dialog and clicks one of its buttons. */
    public static void loginDialog(String account, String password, int button) {
        Dialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.edit_account)).setText(account);
        ((EditText) dialog.findViewById(R.id.edit_password)).setText(password);
        dialog.findViewById(button).performClick();
    }

    /** A listener of the test's own, recording each call. */
    public static class Recorder implements SQUnionSDKListener {
        public final List<String> calls = new ArrayList<>();

        private void add(String call) {
            calls.add(call);
        }

        public boolean has(String call) {
            return calls.contains(call);
        }

        @Override public void onInitSuccess() { add("onInitSuccess"); }
        @Override public void onInitFailed(String msg) { add("onInitFailed:" + msg); }
        @Override public void onLoginSuccess(String token) { add("onLoginSuccess:" + token); }
        @Override public void onLoginFailed(String msg) { add("onLoginFailed:" + msg); }
        @Override public void onSwitchAccount(String token) { add("onSwitchAccount:" + token); }
        @Override public void onLogout() { add("onLogout"); }
        @Override public void onLogoutFailed(String msg) { add("onLogoutFailed:" + msg); }
        @Override public void onPaySuccess(String extension) { add("onPaySuccess:" + extension); }
        @Override public void onPayCancel() { add("onPayCancel"); }
        @Override public void onPayFailed(String msg) { add("onPayFailed:" + msg); }
        @Override public void onExitSuccess() { add("onExitSuccess"); }
        @Override public void onExitFailed() { add("onExitFailed"); }
        @Override public void onOtherResult(int code, String msg, Object data) { add("onOtherResult:" + code); }
    }
}
