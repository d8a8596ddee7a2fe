/*
 * Robolectric tests of the account flow against a server, driven through the JS bridge, the
 * game-facing SQUnionSdk and Harness helpers. They cover init, inner-channel login and register,
 * the other channel's login, account switching, logout and error results. Outcomes are checked
 * through log lines, toasts, shown dialogs, scripts sent to the page and listener records, idling
 * the main looper until the awaited effect appears.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Harness.dialog;
import static org.cocos2dx.javascript.Harness.idleUntil;
import static org.cocos2dx.javascript.Harness.loginDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;

import com.dratalix.union.config.AppConfig;
import com.dratalix.union.config.CommonParams;
import com.dratalix.union.config.PolicyState;
import com.dratalix.union.core.ChannelSdkManager;
import com.dratalix.union.core.UnionManager;
import com.dratalix.union.open.game.SQUnionSdk;
import com.kyzh.sdk2.R;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AgainstServer {

    @Test
    public void initRunsTheChannelOnceAndPostsSdkInit() throws Exception {
        Harness.initGame(true);
        assertEquals(1, Harness.logged("cp: 收到CODE_INIT_SUCCESS"));
        assertTrue(PolicyState.isPolicyAgreed());
        // Counting dialogs before the second initSdk shows that a repeated init opens nothing new
        // and does not send the success callback again.
        int dialogs = ShadowDialog.getShownDialogs().size();
        JsJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        assertEquals(1, Harness.logged("cp: 收到CODE_INIT_SUCCESS"));
    }

    @Test
    public void initFailsOnTheDialogsFailureButtonOrWithoutAnAppKey() throws Exception {
        Harness.launch();
        Harness.useInnerChannel();
        JsJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Clicking the negative button of the init dialog makes init fail with the generic
        // message, and the policy stays unagreed.
        idleUntil(() -> Harness.logged("cp: 收到CODE_INIT_FAIL msg:SDK初始化失败") == 1);
        assertFalse(PolicyState.isPolicyAgreed());

        Harness.launch();
        // With the app key removed from the loaded config, init fails with the empty-parameter
        // message, and function code 1 is then reported as unsupported.
        AppConfig.configMap.remove("SQ_UNION_APP_KEY");
        JsJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
        idleUntil(() -> Harness.logged("cp: 收到CODE_INIT_FAIL msg:SQ_UNION_APP_ID/SQ_UNION_APP_KEY参数不能为空") == 1);
        assertFalse(ChannelSdkManager.getInstance().isSupported(1));
    }

    @Test
    public void innerLoginEntersTheGameWithTheServersToken() throws Exception {
        Harness.initGame(true);
        Harness.innerLogin("login");
        assertTrue(UnionManager.getInstance().isLoggedIn());
    }

    @Test
    public void yinFengLoginBeforeInitWaitsForInitThenEntersTheGame() throws Exception {
        Harness.launch();
        // loginSDK before initSdk must not enter the game; the game is entered only after the
        // later init completes.
        JsJavaBridge.callPlatformFunc("{\"func\":\"loginSDK\"}");
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(Harness.scriptStarts("window.enterGame("));
        JsJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
        idleUntil(() -> Harness.scriptStarts("window.enterGame("));
        Harness.enteredWithServersToken();
    }

    @Test
    public void aFailedInnerLoginAsksToLogInAgain() throws Exception {
        Harness.initGame(true);
        JsJavaBridge.callPlatformFunc("{\"func\":\"loginSDK\"}");
        Harness.register("again", "pw");
        Dialog first = dialog();
        // A wrong password replaces the login dialog with a failure dialog, whose btn_login_fail
        // button is then clicked.
        loginDialog("again", "wrong", R.id.btn_login);
        idleUntil(() -> dialog() != first);
        Dialog second = dialog();
        second.findViewById(R.id.btn_login_fail).performClick();
        idleUntil(() -> dialog() != second);
        assertFalse(UnionManager.getInstance().isLoggedIn());
    }

    @Test
    public void registerAnswersWithTheServersReply() throws Exception {
        Harness.initGame(true);
        JsJavaBridge.callPlatformFunc("{\"func\":\"loginSDK\"}");
        // Registering one name twice: the first toast starts with code 1 and the second with code
        // 21, each echoing the server's JSON reply.
        Harness.register("twice", "pw");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("{\"code\":1,"));
        ShadowToast.reset();
        Harness.register("twice", "pw");
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("{\"code\":21,"));
    }

    @Test
    public void innerSwitchAccountClosesTheSocketAndEntersWithTheNewToken() throws Exception {
        Harness.initGame(true);
        String first = Harness.innerLogin("first");
        ShadowToast.reset();
        Harness.register("second", "pw");
        ShadowLog.clear();
        UnionManager.getInstance().openUserCenter();
        Dialog dialog = dialog();
        // Opened from the user center, the login dialog hides its register and login-fail buttons.
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_reg).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.btn_login_fail).getVisibility());
        loginDialog("second", "pw", R.id.btn_login);
        // A switch sends exactly two scripts: closeSocket first, then an enterGame whose token
        // differs from the first login's.
        idleUntil(() -> Harness.scripts().size() == 2);
        assertEquals("window.closeSocket()", Harness.scripts().get(0));
        assertNotEquals(first, Harness.enteredWithServersToken());
    }

    @Test
    public void aFailedInnerSwitchLogsOut() throws Exception {
        Harness.initGame(true);
        Harness.innerLogin("failswitch");
        ShadowLog.clear();
        UnionManager.getInstance().openUserCenter();
        loginDialog("failswitch", "wrong", R.id.btn_login);
        // A wrong password during a switch leaves closeSocket as the only script, so the game is
        // not entered again.
        idleUntil(() -> Harness.scripts().equals(Arrays.asList("window.closeSocket()")));
    }

    @Test
    public void logoutClosesTheSocketAndEndsTheLoginOnBothChannels() throws Exception {
        // Runs the same logout check once on the inner channel and once after the other channel's
        // login.
        for (boolean inner : new boolean[]{true, false}) {
            if (inner) {
                Harness.initGame(true);
                Harness.innerLogin("leaver");
            } else {
                Harness.yinFengLogin();
            }
            ChannelSdkManager.getInstance().logout();
            idleUntil(() -> Harness.scripts().contains("window.closeSocket()"));
            assertFalse(UnionManager.getInstance().isLoggedIn());
        }
    }

    @Test
    public void yinFengSwitchAccountSignsInAgain() throws Exception {
        Harness.initGame(false);
        JsJavaBridge.callPlatformFunc("{\"func\":\"loginSDK\"}");
        idleUntil(() -> Harness.scriptStarts("window.enterGame("));
        ShadowLog.clear();
        // On this channel, opening the user center signs in again at once: closeSocket, then a
        // fresh enterGame with the server's token.
        UnionManager.getInstance().openUserCenter();
        idleUntil(() -> Harness.scripts().size() == 2);
        assertEquals("window.closeSocket()", Harness.scripts().get(0));
        Harness.enteredWithServersToken();
    }

    @Test
    public void aWrongAppKeyEndsInLoginFailedWithTheSignErrorsText() throws Exception {
        AppActivity game = Harness.launch().get();
        // An app secret that differs from the app key makes the sign check fail, which reaches the
        // listener as onLoginFailed with the sign error's text.
        CommonParams.setAppSecret("not-the-app-key");
        Harness.Recorder listener = new Harness.Recorder();
        SQUnionSdk.getInstance().init(game, listener);
        idleUntil(() -> listener.has("onInitSuccess"));
        SQUnionSdk.getInstance().login(game);
        idleUntil(() -> listener.has("onLoginFailed:MD5校验失败"));
    }

    @Test
    public void aWrongPasswordOnTheInnerChannelEndsInLoginFailed() throws Exception {
        AppActivity game = Harness.launch().get();
        Harness.Recorder listener = Harness.initInner(game);
        SQUnionSdk.getInstance().login(game);
        Harness.register("wrongpass", "right");
        loginDialog("wrongpass", "wrong", R.id.btn_login);
        idleUntil(() -> listener.calls.stream().anyMatch(c -> c.startsWith("onLoginFailed:")));
        // The failure message carries the server's JSON reply, so code 23 is checked in its text.
        assertTrue(listener.calls.toString(), listener.calls.toString().contains("\"code\":23"));
    }
}
