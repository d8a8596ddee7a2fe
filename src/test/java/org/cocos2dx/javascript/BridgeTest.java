/*
 * Checks JsJavaBridge and the channel layer in a running game activity: config and device queries,
 * UI helpers, platform functions sent as JSON, the back-key exit flows, performFunction and
 * isSupported, lifecycle forwarding, a login while paused, and application proxies. AgainstServer
 * keeps the stub server up for the whole class. Each test starts through Harness.launch or
 * Harness.initGame, which reset the singletons and clear the log, so the tests do not depend on
 * each other's order. The network and connected helpers stub connectivity, and clickExitConfirm
 * gets past the confirmation that both exit flows show first.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Harness.dialog;
import static org.cocos2dx.javascript.Harness.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;

import com.bstsdk.usrcck.BstSDKManager;
import com.dratalix.union.channel.ChannelYinFengApp;
import com.dratalix.union.core.UnionManager;
import com.dratalix.union.open.IApplicationListener;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BridgeTest extends AgainstServer {

    /**
     * Sets the network the ConnectivityManager shadow reports as active; null means there is no
     * active network.
     */
    private static void network(NetworkInfo info) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(info);
    }

    /**
     * Builds a connected, available NetworkInfo of the given type with subtype 0.
     */
    private static NetworkInfo connected(int type) {
        return ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED);
    }

    /**
     * The latest dialog must be the exit confirmation; its positive button is clicked, and
     * dialog() idles the looper so the dialog that follows is returned.
     */
    private static AlertDialog clickExitConfirm() {
        AlertDialog confirm = (AlertDialog) dialog();
        assertEquals("是否退出游戏?", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return (AlertDialog) dialog();
    }

    @Test
    public void queriesAnswerFromResourcesTheManifestAndTheDevice() throws Exception {
        Harness.launch();
        // Five keys are joined with spaces so one assertion checks them all.
        assertEquals("yinfeng sdk com.kyzh.sdk2 1.0.0 1", JsJavaBridge.getConfigString("platform_id") + " "
                + JsJavaBridge.getConfigString("login_type") + " " + JsJavaBridge.getConfigString("app_sku") + " "
                + JsJavaBridge.getConfigString("version") + " " + JsJavaBridge.getConfigString("version_code"));
        // An unknown key gives an empty string, not null.
        assertEquals("", JsJavaBridge.getConfigString("unknown"));
        assertEquals("1.0.0", JsJavaBridge.getVersion());
        assertEquals(1, JsJavaBridge.getVersionCode());
        // The MD5 digest of "abc" in lowercase hex, the standard test vector.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", JsJavaBridge.md5("abc"));

        // existSDCard follows the external storage state: mounted gives true, removed gives false.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        assertTrue(JsJavaBridge.existSDCard());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertFalse(JsJavaBridge.existSDCard());
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath(), JsJavaBridge.getSDCardPath());

        // getNetState maps no network to 0, Wi-Fi to 1 and mobile to 2.
        network(null);
        assertEquals(0, JsJavaBridge.getNetState());
        network(connected(ConnectivityManager.TYPE_WIFI));
        assertEquals(1, JsJavaBridge.getNetState());
        network(connected(ConnectivityManager.TYPE_MOBILE));
        assertEquals(2, JsJavaBridge.getNetState());
    }

    @Test
    public void uiHelpersShowAndStartWhatTheGameAsks() throws Exception {
        AppActivity game = Harness.launch().get();
        JsJavaBridge.showToast("hello", 0);
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        // hideActivityIndicator must dismiss the same ProgressDialog instance that
        // showActivityIndicator showed.
        JsJavaBridge.showActivityIndicator("loading");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        JsJavaBridge.hideActivityIndicator();
        assertFalse(progress.isShowing());

        // openURL, installApk and restartApp each start one activity, read back from the game's
        // shadow in call order.
        JsJavaBridge.openURL("http://127.0.0.1/page");
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " http://127.0.0.1/page", view.getAction() + " " + view.getDataString());
        JsJavaBridge.installApk("/sdcard/game.apk");
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals("file:///sdcard/game.apk application/vnd.android.package-archive", install.getDataString() + " " + install.getType());
        JsJavaBridge.restartApp();
        Intent restart = shadowOf(game).getNextStartedActivity();
        assertEquals(WelComeActivity2.class.getName(), restart.getComponent().getClassName());
        // restartApp goes back to the splash and clears the task.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // An alert without a time, and input that is not JSON, show no toast: the latest toast is
        // still "hello".
        JsJavaBridge.callPlatformFunc("{\"func\":\"alert\",\"msg\":\"no time\"}");
        JsJavaBridge.callPlatformFunc("not json");
        assertEquals("hello", ShadowToast.getTextOfLatestToast());
        JsJavaBridge.callPlatformFunc("{\"func\":\"alert\",\"msg\":\"timed\",\"time\":1}");
        assertEquals("timed", ShadowToast.getTextOfLatestToast());
        // copyString puts the text on the clipboard and then shows a toast.
        JsJavaBridge.callPlatformFunc("{\"func\":\"copyString\",\"copyStr\":\"gift-123\"}");
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("gift-123", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // Clicking the positive button of showExit's dialog must leave the dialog closed.
        JsJavaBridge.callPlatformFunc("{\"func\":\"showExit\"}");
        AlertDialog exit = (AlertDialog) dialog();
        assertEquals("再玩一会", exit.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(exit.isShowing());

        // onInitPlatform gets the config as a JSON string inside a JS string literal, which is why
        // its quotes are escaped twice. It is the first script because the launch cleared the log.
        JsJavaBridge.initedGameEngine("");
        idleUntil(() -> Harness.scriptStarts("window.onInitPlatform("));
        assertEquals("window.onInitPlatform(\"{\\\"dist\\\":\\\"yinfeng\\\",\\\"sku\\\":\\\"com.kyzh.sdk2\\\",\\\"channelId\\\":\\\"1\\\","
                + "\\\"GLOBAL_VERSION\\\":\\\"1.0.0\\\",\\\"login_type\\\":\\\"sdk\\\"}\");", Harness.scripts().get(0));
    }

    @Test
    public void theBackKeyExitsThroughTheChannelOrTheSdksOwnDialog() throws Exception {
        // With no channel init done, the confirmation leads to the SDK's own dialog, which has the
        // same message but a different title.
        ActivityController<AppActivity> controller = Harness.launch();
        controller.get().onBackPressed();
        AlertDialog own = clickExitConfirm();
        assertEquals("是否退出游戏?", shadowOf(own).getMessage().toString());
        assertEquals("退出", shadowOf(own).getTitle().toString());

        // A second launch resets state and inits the inner channel with a recording listener. The
        // negative button then the positive one must report onExitFailed, then onExitSuccess,
        // after onInitSuccess.
        AppActivity game = Harness.launch().get();
        Harness.Recorder listener = Harness.initInner(game);
        for (int button : new int[]{DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
            game.onBackPressed();
            AlertDialog channel = clickExitConfirm();
            assertEquals("退出游戏", shadowOf(channel).getTitle().toString());
            channel.getButton(button).performClick();
        }
        idleUntil(() -> listener.calls.contains("onExitSuccess"));
        assertEquals("[onInitSuccess, onExitFailed, onExitSuccess]", listener.calls.toString());

        // On the non-inner channel, the dialog after the confirmation asks in English.
        game = Harness.initGame(false);
        game.onBackPressed();
        assertEquals("Exit the game?", shadowOf(clickExitConfirm()).getMessage().toString());
    }

    @Test
    public void performFunctionAndIsSupportedAskTheChannel() throws Exception {
        // On the inner channel, function 1 shows a toast naming its type, 3 and 4 add no dialog,
        // and 2 opens a dialog with its own title.
        AppActivity game = Harness.initGame(true);
        UnionManager.getInstance().performFunction(game, 1);
        idleUntil(() -> "callFunction type:1".equals(ShadowToast.getTextOfLatestToast()));
        int dialogs = ShadowDialog.getShownDialogs().size();
        UnionManager.getInstance().performFunction(game, 3);
        UnionManager.getInstance().performFunction(game, 4);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        UnionManager.getInstance().performFunction(game, 2);
        assertEquals("切换账号", shadowOf(dialog()).getTitle().toString());

        // After a non-inner init, events 0 to 8 are tested and each supported one is appended, so
        // only 1, 3 and 5 are supported.
        Harness.initGame(false);
        StringBuilder supported = new StringBuilder();
        for (int event = 0; event <= 8; event++) {
            supported.append(UnionManager.getInstance().isSupported(event) ? event : "");
        }
        assertEquals("135", supported.toString());
    }

    @Test
    public void theLifecycleReachesTheChannelSdk() throws Exception {
        // The log is cleared after init, so only the lifecycle calls below are recorded. restart
        // passes through onRestart, onStart and onResume.
        AppActivity game = Harness.initGame(false);
        ActivityController<AppActivity> controller = Harness.controller;
        ShadowLog.clear();
        controller.pause().stop().restart().resume().newIntent(new Intent("again"));
        shadowOf(game).callOnActivityResult(3, 0, null);
        game.onRequestPermissionsResult(7, new String[0], new int[0]);
        controller.pause().stop().destroy();
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BstSDKManager.TAG)) {
            // The first word of each BstSDKManager log message is the callback's name.
            calls.add(item.msg.split(" ")[0]);
        }
        assertEquals("[onPause, onStop, onRestart, onStart, onResume, onNewIntent, onActivityResult, "
                + "onRequestPermissionsResult, onPause, onStop, onDestroy]", calls.toString());
    }

    @Test
    public void aLoginWhilePausedOrUnfocusedEntersTheGameOnceBackAndOnlyOnce() throws Exception {
        // A login done while the activity is paused and unfocused must enter the game only once it
        // is both resumed and focused.
        Harness.initGame(false);
        ActivityController<AppActivity> controller = Harness.controller;
        controller.pause().windowFocusChanged(false);
        JsJavaBridge.callPlatformFunc("{\"func\":\"loginSDK\"}");
        idleUntil(() -> UnionManager.getInstance().isLoggedIn());
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Harness.scriptStarts("window.enterGame("));
        controller.windowFocusChanged(true);
        idleUntil(() -> Harness.scriptStarts("window.enterGame("));
        // A further pause, resume and focus must not enter again: the log holds exactly one
        // script.
        controller.pause().resume().windowFocusChanged(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, Harness.scripts().size());
    }

    /** Application proxies of the test's own, recording the calls they get. */
    public static class ChannelProxy implements IApplicationListener {
        /**
         * One static list shared by the three proxy classes records their interleaved order. Each
         * entry starts with the runtime class's simple name, so subclasses record their own names.
         */
        static final List<String> calls = new ArrayList<>();

        @Override public void onProxyCreate(Application application) { calls.add(getClass().getSimpleName() + ".create"); }
        @Override public void onProxyAttachBaseContext(Context base) { calls.add(getClass().getSimpleName() + ".attach"); }
        @Override public void onProxyConfigurationChanged(Configuration newConfig) { calls.add(getClass().getSimpleName() + ".config"); }
        @Override public void onProxyTerminate() { calls.add(getClass().getSimpleName() + ".terminate"); }
    }

    public static class OtherChannelProxy extends ChannelProxy {
    }

    public static class GameProxy extends ChannelProxy {
    }

    @Test
    public void applicationProxiesGetTheApplicationsCallsInOrder() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        android.os.Bundle metaData = shadowOf(context.getPackageManager())
                .getInternalMutablePackageInfo(context.getPackageName()).applicationInfo.metaData;
        // The double comma leaves an empty name between the two channel proxies, and the expected
        // calls show it is skipped. For each callback, the channel proxies run in listed order,
        // then the game proxy.
        metaData.putString("CHANNEL_APPLICATION_PROXY_NAME", ChannelProxy.class.getName() + ",," + OtherChannelProxy.class.getName());
        metaData.putString("GAME_APPLICATION_PROXY_NAME", GameProxy.class.getName());
        // The static list outlives a single test, so it is emptied before the run.
        ChannelProxy.calls.clear();
        // The application is driven by hand through attach, create, configuration change and
        // terminate, in that order.
        ChannelYinFengApp app = new ChannelYinFengApp();
        app.attachBaseContext(context.getBaseContext());
        app.onCreate();
        app.onConfigurationChanged(new Configuration());
        app.onTerminate();
        assertEquals("[ChannelProxy.attach, OtherChannelProxy.attach, GameProxy.attach, ChannelProxy.create, "
                + "OtherChannelProxy.create, GameProxy.create, ChannelProxy.config, OtherChannelProxy.config, GameProxy.config, "
                + "ChannelProxy.terminate, OtherChannelProxy.terminate, GameProxy.terminate]", ChannelProxy.calls.toString());
    }
}
