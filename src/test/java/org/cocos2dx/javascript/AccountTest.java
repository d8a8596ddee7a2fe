package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Harness.dialog;
import static org.cocos2dx.javascript.Harness.idleUntil;
import static org.cocos2dx.javascript.Harness.loginDialog;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dratalix.union.config.CommonParams;
import com.dratalix.union.open.game.SQUnionSdk;
import com.kyzh.sdk2.R;

import java.io.IOException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.UnionServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    private static UnionServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = UnionServer.start(1);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** Inits the inner channel for a listener of the test's own, by its dialog's success button. */
    private static Harness.Recorder initInner(AppActivity game) throws Exception {
        Harness.useInnerChannel();
        Harness.Recorder listener = new Harness.Recorder();
        SQUnionSdk.getInstance().init(game, listener);
        ((AlertDialog) dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> listener.has("onInitSuccess"));
        return listener;
    }

    private static void register(String account, String password) throws Exception {
        loginDialog(account, password, R.id.btn_reg);
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("{\"code\""));
    }

    @Test
    public void aWrongAppKeyEndsInLoginFailedWithTheSignErrorsText() throws Exception {
        AppActivity game = Harness.launch().get();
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
        Harness.Recorder listener = initInner(game);
        SQUnionSdk.getInstance().login(game);
        register("wrongpass", "right");
        loginDialog("wrongpass", "wrong", R.id.btn_login);
        idleUntil(() -> listener.calls.stream().anyMatch(c -> c.startsWith("onLoginFailed:")));
        assertTrue(listener.calls.toString(), listener.calls.toString().contains("\"code\":23"));
    }
}
