/*
 * Walks the screens shown before the game: the splash, the terms page with its agree and disagree
 * buttons, and the two pages behind its links. Each step takes the intent the previous activity
 * started, checks its target class and builds that activity from it, so the chain follows the
 * app's own navigation. It runs without the server replacement.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.kyzh.sdk2.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the activity the given one asked for, checking its class. */
    private static Activity next(Activity from, Class<? extends Activity> expected) {
        // Takes and removes the next started intent. When nothing was started the intent is null,
        // and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // setup creates, starts, resumes and shows the activity with that intent.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    private static Activity splash() {
        Activity splash = Robolectric.buildActivity(WelComeActivity2.class).setup().get();
        // The test expects the splash to have finished within two seconds of main-looper time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        return splash;
    }

    @Test
    public void firstLaunchAsksForTheTermsThenTheGameStartsStraightAway() {
        Activity tips = next(splash(), YinSiTipsActivity.class);
        tips.findViewById(R.id.btnAgree).performClick();
        assertTrue(tips.isFinishing());
        next(tips, AppActivity.class);

        // A second splash in the same test goes straight to the game, so the agreement given above
        // is remembered.
        next(splash(), AppActivity.class);
    }

    @Test
    public void disagreeingClosesTheTipsPageAndStartsNothing() {
        Activity tips = next(splash(), YinSiTipsActivity.class);
        tips.findViewById(R.id.btnDisagree).performClick();
        assertTrue(tips.isFinishing());
        // Disagreeing leaves no started activity at all.
        assertNull(shadowOf(tips).getNextStartedActivity());
    }

    @Test
    public void tipsLinksShowTheTermsAndComeBack() {
        Activity tips = next(splash(), YinSiTipsActivity.class);
        tips.findViewById(R.id.lblYinSi).performClick();
        Activity policy = next(tips, XieYiInfoActivity.class);
        assertEquals("隐私政策", ((TextView) policy.findViewById(R.id.lblTitle)).getText().toString());
        assertTrue(((TextView) policy.findViewById(R.id.lblText)).getText().toString().startsWith("隐私政策\n\n本游戏"));

        // The title bar's back control finishes the policy page and starts a new tips page.
        policy.findViewById(R.id.lblTitle1).performClick();
        assertTrue(policy.isFinishing());
        tips = next(policy, YinSiTipsActivity.class);
        tips.findViewById(R.id.lblXieYi).performClick();
        Activity terms = next(tips, XieYiInfoActivity.class);
        assertEquals("用户协议", ((TextView) terms.findViewById(R.id.lblTitle)).getText().toString());
        assertTrue(((TextView) terms.findViewById(R.id.lblText)).getText().toString().startsWith("用户协议\n\n使用本游戏"));
    }
}
