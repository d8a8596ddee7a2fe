/*
 * Runs the whole app under Robolectric and prints what it reaches, rather than asserting. main
 * starts the stub server itself, because this class does not extend AgainstServer, then runs this
 * class through JUnitCore. The test builds the splash activity and follows each started intent,
 * through the tips screen if the splash goes there, to the game activity. It then drives the JS
 * bridge through initSdk and loginSDK and polls until a window.enterGame script is logged.
 * scriptsShown is a cursor into the bridge's log, so each evaluated script is printed once across
 * polls.
 */
package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kyzh.sdk2.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.UnionServer;

/**
 * The start: runs the app in Robolectric as Android would, against the server replacement, and
 * prints each screen it reaches and each script the engine stand-in is asked to evaluate.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {

    /**
     * The server is stopped in the finally block so it stops even when the JUnit run throws.
     */
    public static void main(String[] args) throws Exception {
        UnionServer server = UnionServer.start(1);
        Result result;
        try {
            result = JUnitCore.runClasses(AppRun.class);
        } finally {
            server.stop();
        }
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // The exit status is 0 only if every test passed, so a caller can check it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The index of the first bridge log entry not yet printed; it only grows during one test
     * instance.
     */
    private int scriptsShown;

    @Test
    public void run() throws Exception {
        Activity splash = Robolectric.buildActivity(WelComeActivity2.class).setup().get();
        show(splash);
        // Advances the main looper's clock by two seconds so work the splash posts for later has
        // run before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        // If the splash did not open the tips screen, next already is the intent that goes to the
        // game activity.
        if (next.getComponent().getClassName().equals(YinSiTipsActivity.class.getName())) {
            Activity tips = Robolectric.buildActivity(YinSiTipsActivity.class, next).setup().get();
            show(tips);
            System.out.println("click: " + ((TextView) tips.findViewById(R.id.btnAgree)).getText());
            tips.findViewById(R.id.btnAgree).performClick();
            next = shadowOf(tips).getNextStartedActivity();
        }
        // Window focus is given because BridgeTest shows window.enterGame waits for focus as well
        // as resume.
        Activity game = Robolectric.buildActivity(AppActivity.class, next).setup().windowFocusChanged(true).get();
        show(game);

        JsJavaBridge.initedGameEngine("");
        JsJavaBridge.callPlatformFunc("{\"func\":\"initSdk\"}");
        JsJavaBridge.callPlatformFunc("{\"func\":\"loginSDK\"}");
        // Up to 200 rounds of 50 ms (about ten seconds), since the server answers on other
        // threads; the loop ends there whether or not the script arrived.
        for (int i = 0; i < 200 && !scriptsShown("window.enterGame"); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /**
     * New entries are printed first, then every entry, old or new, is searched for the prefix.
     */
    private boolean scriptsShown(String prefix) {
        boolean found = false;
        List<ShadowLog.LogItem> scripts = ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG);
        for (; scriptsShown < scripts.size(); scriptsShown++) {
            System.out.println("evalString: " + scripts.get(scriptsShown).msg);
        }
        for (ShadowLog.LogItem script : scripts) {
            found |= script.msg.startsWith(prefix);
        }
        return found;
    }

    private static void show(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.println("screen: " + activity.getClass().getSimpleName() + " " + texts);
    }

    /**
     * A depth-first walk that adds each non-empty TextView text in view-tree order.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
