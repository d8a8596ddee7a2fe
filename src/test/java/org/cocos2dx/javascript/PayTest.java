/*
 * Drives the game's pay and role-report paths from the JS bridge against the server replacement,
 * then checks what the server stored and what the channel SDK received. Each test starts the game
 * through Harness and logs in on the inner channel or the YinFeng channel. Every payment uses the
 * one fixed PAY request, so pay() can check the server's order against fixed values. The server is
 * a single static shared by all tests of the class. A test that restarts it with another pay type
 * restarts it with type 1 before it ends.
 */
package org.cocos2dx.javascript;

import static org.cocos2dx.javascript.Harness.dialog;
import static org.cocos2dx.javascript.Harness.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.bstsdk.usrcck.BstSDKManager;
import com.dratalix.union.core.UnionManager;
import com.dratalix.union.impl.pay.AtyMLH5;
import com.dratalix.union.util.SignUtil;
import com.kyzh.sdk2.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.UnionServer;

@RunWith(RobolectricTestRunner.class)
public class PayTest extends AgainstServer {

    /**
     * The bridge request as JS sends it. The order is a JSON string inside the outer JSON, hence
     * the double escaping. Amount 6 reaches the server as money 6 and the YinFeng SDK as 0.06.
     * Count 3 followed by goodsName Gem becomes the product name 3Gem.
     */
    private static final String PAY = "{\"func\":\"pay\",\"str\":\"{\\\"code\\\":\\\"0\\\",\\\"message\\\":\\\"ok\\\",\\\"data\\\":"
            + "{\\\"amount\\\":\\\"6\\\",\\\"goodsName\\\":\\\"Gem\\\",\\\"goodsID\\\":\\\"gem6\\\",\\\"goodsdesc\\\":\\\"gems\\\","
            + "\\\"cpOrderID\\\":\\\"cp-1\\\",\\\"count\\\":\\\"3\\\",\\\"extrasParams\\\":\\\"ext-1\\\"}}\"}";

    /**
     * Replaces the shared server with one of another pay type. payNeedsALoginTheServerKnows
     * expects a login made before the restart to be unknown to the new server.
     */
    private static void restartServer(int payType) throws IOException {
        server.stop();
        server = UnionServer.start(payType);
    }

    /**
     * Reports role r1 in zone z1 with the given subType. These are the role and zone values pay()
     * expects on the server's order.
     */
    private static void role(String subType) {
        JsJavaBridge.callPlatformFunc("{\"func\":\"submitExtendData\",\"subType\":\"" + subType + "\",\"roleId\":\"r1\","
                + "\"roleName\":\"Hero\",\"roleLevel\":\"9\",\"zoneId\":\"z1\",\"zoneName\":\"Zone\",\"roleGender\":\"m\","
                + "\"roleJob\":\"j\",\"roleVip\":\"1\",\"accountId\":\"a\"}");
    }

    /** Pays from JS and waits for the server's order; returns its id. */
    private static String pay() throws InterruptedException {
        // Ids known before the call, so the new order can be told apart from those of earlier pays
        // in the same test.
        Set<String> before = server.getOrders().keySet();
        JsJavaBridge.callPlatformFunc(PAY);
        // The server makes the order on another thread, so the main looper is run until the server
        // holds one more order than before.
        idleUntil(() -> server.getOrders().size() > before.size());
        String orderId = server.getOrders().keySet().stream().filter(id -> !before.contains(id)).findFirst().get();
        Map<String, String> order = server.getOrders().get(orderId);
        // Worked example: cpOrderId cp-1, money 6, productName 3Gem (count 3 followed by goodsName
        // Gem), then role r1, zone z1 and zone name Zone, joined by spaces.
        assertEquals("cp-1 6 3Gem r1 z1 Zone", order.get("cpOrderId") + " " + order.get("money") + " "
                + order.get("productName") + " " + order.get("roleId") + " " + order.get("zoneId") + " " + order.get("zoneName"));
        return orderId;
    }

    /**
     * Waits for the latest toast to start with the text. String.valueOf turns a missing toast into
     * "null", so the check does not throw before any toast is shown.
     */
    private static void toast(String text) throws InterruptedException {
        idleUntil(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith(text));
    }

    @Test
    public void innerPayRechargesTheServersOrder() throws Exception {
        Harness.initGame(true);
        Harness.innerLogin("payer");
        role("2");
        String orderId = pay();
        // The pay dialog must show the server's order id rather than the game's cp-1. Paying must
        // close the dialog, tell the game's listener once with the extras ext-1, and leave one
        // recharge of 6 on the server.
        Dialog payDialog = dialog();
        assertEquals(orderId, ((TextView) payDialog.findViewById(R.id.tv_orderId)).getText().toString());
        assertEquals("3Gem", ((TextView) payDialog.findViewById(R.id.tv_productName)).getText().toString());
        payDialog.findViewById(R.id.btn_pay).performClick();
        toast("支付结果:{\"code\":1,");
        assertFalse(payDialog.isShowing());
        // Harness.reset clears the log for each test, so a count of one means a single
        // onPaySuccess for this pay.
        assertEquals(1, Harness.logged("cp: 收到onPaySuccess extras:ext-1"));
        assertEquals("[6]", server.getRecharges().values().toString());
    }

    @Test
    public void thePayDialogsFailAndCancelButtons() throws Exception {
        Harness.initGame(true);
        Harness.innerLogin("failer");
        pay();
        // Two orders in one test: the fail button and the cancel button each reach the game's
        // listener once, and neither leaves a recharge on the server.
        dialog().findViewById(R.id.btn_pay_fail).performClick();
        idleUntil(() -> Harness.logged("cp: onPayFailed message:支付失败") == 1);
        pay();
        dialog().findViewById(R.id.btn_pay_cancel).performClick();
        idleUntil(() -> Harness.logged("cp: onPayCancel") == 1);
        assertTrue(server.getRecharges().isEmpty());
    }

    @Test
    public void yinFengPayHandsTheSignedOrderToItsSdk() throws Exception {
        Harness.yinFengLogin();
        role("2");
        String orderId = pay();
        // The stub SDK logs lifecycle calls under the same tag, so the wait is for the latest
        // entry to be the recharge. The emptiness check keeps get from failing before anything is
        // logged.
        idleUntil(() -> !ShadowLog.getLogsForTag(BstSDKManager.TAG).isEmpty()
                && ShadowLog.getLogsForTag(BstSDKManager.TAG).get(ShadowLog.getLogsForTag(BstSDKManager.TAG).size() - 1).msg.startsWith("SdkShowRecharge"));
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(BstSDKManager.TAG);
        String recharge = logs.get(logs.size() - 1).msg;
        // The channel's order carries the server's order id as cpOrderID, and the amount in yuan,
        // so 6 becomes 0.06.
        assertTrue(recharge, recharge.contains("roleId=r1") && recharge.contains("cpOrderID=" + orderId) && recharge.contains("amount=0.06"));
        // The timestamp is read from the log so the expected sign can be computed over exactly the
        // same text.
        Matcher time = Pattern.compile("time=(\\d+)").matcher(recharge);
        assertTrue(time.find());
        String uid = UnionManager.getInstance().getLoginInfo().getChannelUserId();
        // The signed text keeps amount 6 unconverted and then takes app id 10001, the order id,
        // the timestamp and the uid, with keys in alphabetical order. yinfeng_pay_key is then
        // appended with no separator.
        String sign = SignUtil.sign("amount=6&app_id=10001&cporder=" + orderId + "&timestamp=" + time.group(1) + "&uid=" + uid + "yinfeng_pay_key");
        assertTrue(recharge, recharge.endsWith("sign=" + sign));
    }

    @Test
    public void payTypeTwoOpensTheServersH5PageOfTheOrderAndOthersCannotPay() throws Exception {
        // With pay type 2 the player is sent to a web page of the server instead of the channel
        // SDK.
        restartServer(2);
        AppActivity game = Harness.yinFengLogin();
        String orderId = pay();
        idleUntil(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent intent = shadowOf(game).getNextStartedActivity();
        String url = intent.getStringExtra("url");
        // buyGoods carries the goodsdesc gems rather than the goodsName Gem, while orderMoney
        // keeps 6.
        assertTrue(url, url.startsWith("http://127.0.0.1:18765/aggregationPay?orderId=" + orderId + "&orderMoney=6&buyGoods=gems"));
        AtyMLH5 page = Robolectric.buildActivity(AtyMLH5.class, intent).setup().get();
        // Robolectric's WebView only records the URL it was asked to load, so the page's content
        // is fetched directly below.
        assertEquals(url, shadowOf((android.webkit.WebView) page.findViewById(R.id.wv_content)).getLastLoadedUrl());
        String html;
        try (InputStream in = new URL(url).openStream()) {
            html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        // The page shows the order id, the goods name, the amount 0.06 and the unpaid state, since
        // nothing was paid.
        assertTrue(html, html.contains(orderId) && html.contains("Gem") && html.contains("0.06") && html.contains("未支付"));
        page.findViewById(R.id.iv_back).performClick();
        assertTrue(page.isFinishing());

        // With pay type 3 payment is refused with a toast. The new server needs a new login before
        // the pay.
        restartServer(3);
        Harness.yinFengLogin();
        pay();
        toast("暂时无法支付，请联系客服。");
        // Restores the pay type the other tests of this class expect from the shared server.
        restartServer(1);
    }

    @Test
    public void payNeedsALoginTheServerKnows() throws Exception {
        Harness.initGame(false);
        // Paying after init but before any login is refused with a toast.
        JsJavaBridge.callPlatformFunc(PAY);
        toast("请先登录!");
        Harness.yinFengLogin();
        // The new server does not know the login made on the old one, so the pay is refused and no
        // order is made.
        restartServer(1);
        JsJavaBridge.callPlatformFunc(PAY);
        toast("未登录或登录失效");
        assertTrue(server.getOrders().isEmpty());
    }

    @Test
    public void roleReportsReachTheChannelAndTheServerOnlyAfterLogin() throws Exception {
        Harness.initGame(false);
        // Sent before login. The test expects role reports to reach the channel and the server
        // only after login.
        role("2");
        JsJavaBridge.callPlatformFunc("{\"func\":\"loginSDK\"}");
        idleUntil(() -> Harness.scriptStarts("window.enterGame("));
        for (String subType : new String[]{"2", "3", "4", "6", "5"}) {
            role(subType);
        }
        // A report of subType 2 without any role fields.
        JsJavaBridge.callPlatformFunc("{\"func\":\"submitExtendData\",\"subType\":\"2\"}");
        // Reports reach the server from other threads, so the test waits for the fourth one. The
        // op types are then sorted so their arrival order does not matter.
        idleUntil(() -> server.getRoleReports().size() == 4);
        List<String> opTypes = new ArrayList<>();
        for (Map<String, String> report : server.getRoleReports()) {
            opTypes.add(report.get("opType") + report.get("roleName") + report.get("zoneName"));
        }
        Collections.sort(opTypes);
        // Each entry is opType followed by roleName and zoneName, and two of the reports carry
        // opType 1.
        assertEquals("[1HeroZone, 1HeroZone, 2HeroZone, 3HeroZone]", opTypes.toString());
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(BstSDKManager.TAG)) {
            // Only role uploads are taken from the channel's log, which also holds the lifecycle
            // entries.
            Matcher event = Pattern.compile("^SdkUploadGameRoleInfo GameRoleData\\{eventName=(\\w+)").matcher(item.msg);
            if (event.find()) {
                events.add(event.group(1));
            }
        }
        // In call order, subTypes 2, 3, 4, 6 and 5 are expected as channel events 3, 2, 4, 99 and
        // 1.
        assertEquals("[3, 2, 4, 99, 1]", events.toString());
    }
}
