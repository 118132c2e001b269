/*
 * Runs the pay flow end to end. Each test registers app g1 in the foreground over the local
 * service and logs in user 7, then sends pay requests with cmd 66 and drives the PayActivity the
 * request starts. PayRoutes on the platform server supply pay types and order states, PayTask
 * decides whether the billing SDK reports payment, and cmd 66 results reach the client Messenger
 * and are queued in results. PayLog records pay status reports in payLog, and storedOrders reads
 * the local order table. URL pay is followed through the page's redirect and then through order
 * state polling on the main looper.
 */
package com.yy.yyplaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.yy.yyplaysdk.loginregister.activity.PayActivity;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JPayOrder;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppData;
import com.yy.yyplaysdk.serversdk.protocol.LocalOrderInfo;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalRegisterReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import platformserver.PayRoutes;
import platformserver.PlatformServer;
import platformserver.SignedRoutes;

/**
 * The pay flow from the service's pay request (cmd 66) on: the panel driven as a user drives it,
 * the platform server and the billing SDK stand-ins behind it, the pay result back to the app.
 */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private static final String APP = "g1";

    private PlatformServer server;
    private AppModule module;
    private Messenger service;
    private HandlerThread clientThread;
    private Messenger client;
    /**
     * Only cmd 66 answers are kept, so the registration answer never lands here.
     */
    private final BlockingQueue<LocalProto> results = new LinkedBlockingQueue<>();
    private final List<String> payLog = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        server = new PlatformServer().start();
        ApiClient.baseUrl = server.url("");
        // Gives g1 an empty entry in the server's app table before it registers.
        SignedRoutes.apps.put(APP, new HashMap<String, Object>());
        // Pay types and orders are static route state, so they are cleared to keep earlier tests
        // from carrying over.
        PayRoutes.payTypes.clear();
        PayRoutes.orders.clear();
        // Unpaid by default, so choosing that channel ends as a user cancel until a test calls
        // setPaid(true).
        PayTask.setPaid(false);
        new LocalDbHolder();
        module = LocalServiceTest.startModule();
        // Registers PayLog so pay status reports reach payLog.
        ModuleRegistry.getInstance().register(new PayLog(), this);
        service = PayServices.get().bind();

        clientThread = new HandlerThread("client");
        clientThread.start();
        client = new Messenger(new Handler(clientThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                LocalProto proto = IdGenerator.fromMessage(msg);
                if (proto != null && proto.head.cmd == 66) {
                    results.add(proto);
                }
                return true;
            }
        }));
        // the game registers in the foreground and its user logs in
        LocalProtoBody body = new LocalProtoBody();
        body.registerReq = new LocalRegisterReq();
        body.registerReq.protoVer = 1;
        body.registerReq.appData = new LocalAppData();
        body.registerReq.appData.appId = APP;
        body.registerReq.appData.packageName = RuntimeEnvironment.getApplication().getPackageName();
        // Registering in the foreground, with the test app's own package name.
        body.registerReq.appData.isForeground = 1;
        send(1, body);
        // A history row for uid 7 supplies the account name the panel shows, and setLoginItem(7L)
        // logs the session in as that user.
        JLoginHistoryItem user = JLoginHistoryItem.info(7L, APP);
        user.account = "player7";
        JLoginHistoryItem.save(user);
        AppSession.find(APP).setLoginItem(7L);
    }

    @After
    public void tearDown() throws Exception {
        LocalServiceTest.stopModule(module);
        clientThread.quit();
        server.stop();
    }

    @Test
    public void alipayCancelledThenPaid() throws Exception {
        // Pay type 1 is the only channel this test offers.
        PayRoutes.addPayType(APP, 1, "支付宝", "alipay");
        PayActivity panel = pay("cp-1");
        assertEquals("商品：60钻石", text(panel, "yyml_pay_product"));
        assertEquals("金额：6元", text(panel, "yyml_pay_amount"));
        assertEquals("区服：s1", text(panel, "yyml_pay_server"));
        assertEquals("账号：player7", text(panel, "yyml_pay_account"));

        choose(panel, "支付宝");
        waitFor(() -> shown(panel, "yyml_pay_message"));
        assertEquals("用户取消支付", text(panel, "yyml_pay_message"));
        // The order request to the server carries the order's amount of 6.
        assertEquals("6", server.requests("/order/createOrder.do").get(0).param("amount"));
        LocalProto cancelled = close(panel);
        // The cancelled pay reaches the game as failure code 9 with the cancel text as reason.
        assertResult(cancelled, false, 9, "cp-1");
        assertEquals("用户取消支付", cancelled.body.result.reason);

        // From here the billing call reports payment, so the second order ends in the success view
        // and code 0.
        PayTask.setPaid(true);
        PayActivity second = pay("cp-2");
        choose(second, "支付宝");
        waitFor(() -> shown(second, "yyml_pay_success"));
        assertEquals("60钻石 支付成功，金额 6元", text(second, "yyml_pay_success"));
        assertResult(close(second), true, 0, "cp-2");
    }

    @Test
    public void urlPayAsksForTheOrderState2sAfterThePageRedirects() throws Exception {
        PayActivity panel = urlPay("cp-3");
        // The order is marked with state 100 just after the redirect; 1900 ms of looper time stays
        // under the 2 s delay, so no state query has been sent yet.
        PayRoutes.setState(PayRoutes.orders.keySet().iterator().next(), 100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(server.requests("/order/orderState.do").isEmpty());

        // The next 2 s step sends exactly one state query, which finds the order paid.
        poll(panel, "yyml_pay_success");
        assertEquals(1, server.requests("/order/orderState.do").size());
        assertResult(close(panel), true, 0, "cp-3");
    }

    @Test
    public void urlPayStillWaitingAfterFiveQueriesTellsOfADelay() throws Exception {
        PayActivity panel = urlPay("cp-4");

        // The order state is never set here, so polling goes on until the delay message shows,
        // after exactly five queries.
        poll(panel, "yyml_pay_message");
        assertEquals("订单到账可能有些延迟,敬请谅解", text(panel, "yyml_pay_message"));
        assertEquals(5, server.requests("/order/orderState.do").size());
    }

    @Test
    public void refusedOrdersAndMissingPayTypesEndThePay() throws Exception {
        // no pay types: the panel closes with the timeout toast, the game gets an unfinished pay
        send(66, order("cp-5", 6));
        PayActivity first = opened();
        waitFor(first::isFinishing);
        assertEquals("请求超时，请稍后重试", ShadowToast.getTextOfLatestToast());
        // The unfinished pay reaches the game as failure code 10.
        assertResult(results.poll(5, TimeUnit.SECONDS), false, 10, "cp-5");

        // an amount under 1 yuan is refused: the pay-failed message, no order kept
        PayRoutes.addPayType(APP, 1, "支付宝", "alipay");
        // Amount 0 is under 1 yuan.
        send(66, order("cp-6", 0));
        PayActivity panel = panel();
        choose(panel, "支付宝");
        waitFor(() -> shown(panel, "yyml_pay_message"));
        assertEquals("支付失败", text(panel, "yyml_pay_message"));
        assertTrue(storedOrders().isEmpty());
        assertTrue(payLog.isEmpty());
        // The refused order reaches the game as failure code 8, with no order stored and nothing
        // logged.
        assertResult(close(panel), false, 8, "cp-6");
    }

    @Test
    public void failedOrderIsLoggedAndItsRecordDeleted() throws Exception {
        PayActivity panel = urlPay("cp-7");
        String payOrderId = PayRoutes.orders.keySet().iterator().next();
        assertEquals(1, storedOrders().size());
        // State -1 makes the next query report a failed order.
        PayRoutes.setState(payOrderId, -1);

        poll(panel, "yyml_pay_message");
        assertEquals("下单失败", text(panel, "yyml_pay_message"));
        // The failure is logged as appOrderId|sdkOrderId|status|reason|pay type name, and its
        // local record is deleted.
        assertEquals("[cp-7|" + payOrderId + "|3|下单失败|网页支付]", payLog.toString());
        assertTrue(storedOrders().isEmpty());
    }

    private LocalProtoBody order(String cpOrderId, int amount) {
        LocalProtoBody body = new LocalProtoBody();
        body.orderInfo = new LocalOrderInfo();
        // The game's order id goes in as sdkOrderId; assertResult checks that it comes back as
        // payRes.cpOrderId.
        body.orderInfo.sdkOrderId = cpOrderId;
        body.orderInfo.prodName = "60钻石";
        body.orderInfo.amount = amount;
        body.orderInfo.serverId = "s1";
        return body;
    }

    private PayActivity pay(String cpOrderId) throws Exception {
        send(66, order(cpOrderId, 6));
        return panel();
    }

    // The panel the pay request opened.
    private static PayActivity opened() {
        // getNextStartedActivity takes the intent the pay request started, and the activity is
        // built from it here; with no started activity the intent is null and this line throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(PayActivity.class, intent).setup().get();
    }

    // The panel once it shows the pay types.
    private static PayActivity panel() {
        PayActivity panel = opened();
        // The panel counts as ready once the pay info view is visible.
        waitFor(() -> shown(panel, "yyml_pay_info"));
        return panel;
    }

    // URL pay up to the page's redirect back to the panel, fetched as the WebView would.
    private PayActivity urlPay(String cpOrderId) throws Exception {
        PayRoutes.addPayType(APP, 5, "网页支付", "url");
        PayActivity panel = pay(cpOrderId);
        choose(panel, "网页支付");
        WebView web = (WebView) panel.findViewById(ResourceIds.id("yyml_pay_web"));
        waitFor(() -> shadowOf(web).getLastLoadedUrl() != null);
        // The page is fetched with redirects off so its 302 and Location can be read, and Location
        // is then handed to the WebViewClient as the WebView would; a true return means the panel
        // takes over that URL itself.
        HttpURLConnection page = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        page.setInstanceFollowRedirects(false);
        assertEquals(302, page.getResponseCode());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location")));
        return panel;
    }

    // Lets the order state polling run, 2 s at a time, until the view shows.
    private void poll(PayActivity panel, String view) {
        // Each round advances the looper clock 2000 ms and then checks the view, so every round
        // gives the polling one more step.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
            return shown(panel, view);
        });
    }

    private void choose(PayActivity panel, String channel) {
        // The channel is picked by its visible text; the test fails if no child matches.
        LinearLayout channels = (LinearLayout) panel.findViewById(ResourceIds.id("yyml_pay_channels"));
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (((TextView) channels.getChildAt(i)).getText().toString().equals(channel)) {
                channels.getChildAt(i).performClick();
                return;
            }
        }
        fail("no channel " + channel);
    }

    private LocalProto close(PayActivity panel) throws InterruptedException {
        // The close click must finish the panel at once; the result is then awaited for up to 5 s,
        // and null comes back if none arrives.
        panel.findViewById(ResourceIds.id("yyml_pay_close")).performClick();
        assertTrue(panel.isFinishing());
        return results.poll(5, TimeUnit.SECONDS);
    }

    private static void assertResult(LocalProto res, boolean success, int code, String cpOrderId) {
        assertEquals(1, res.head.version);
        assertEquals(success, res.body.result.success);
        assertEquals(code, res.body.result.code);
        assertEquals(cpOrderId, res.body.payRes.cpOrderId);
    }

    private static String text(PayActivity panel, String view) {
        return ((TextView) panel.findViewById(ResourceIds.id(view))).getText().toString();
    }

    private static boolean shown(PayActivity panel, String view) {
        return panel.findViewById(ResourceIds.id(view)).getVisibility() == View.VISIBLE;
    }

    private static List<JPayOrder> storedOrders() {
        // Rows of the local order table whose sdkId is APP.
        return DataCenterSql.getDb().queryRows(JPayOrder.class, JPayOrder.TABLE, new String[]{"sdkId"}, new String[]{APP});
    }

    private void send(int cmd, LocalProtoBody body) throws Exception {
        // A new id from IdGenerator.next for each request, since the answers here are picked by
        // cmd and not by seq.
        Message msg = IdGenerator.toMessage(IdGenerator.build(1, cmd, IdGenerator.next(), APP, body));
        msg.replyTo = client;
        service.send(msg);
        LocalServiceTest.flush();
    }

    /**
     * Unlike the base class version, this one declares no checked exception, so the helpers and
     * lambdas here call it freely; an interrupt becomes an AssertionError.
     */
    private static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("timed out");
    }

    // Runs out what the service threads have queued so far.

    // The statistics listener: the pay reports as appOrderId|sdkOrderId|payStatus|reason|payType.
    private class PayLog implements StatisListener {
        @Override
        public void reportPayStatus(String appId, String appOrderId, String sdkOrderId, String payStatus, String reason, String payType) {
            payLog.add(appOrderId + "|" + sdkOrderId + "|" + payStatus + "|" + reason + "|" + payType);
        }

        /**
         * The other listener callbacks do nothing; only pay status reports are checked.
         */
        @Override
        public void setPayStartTime(String appId) {
        }

        @Override
        public void setLoginStartTime(String appId) {
        }

        @Override
        public void reportLoginStatus(String appId, int accountType, int loginStatus, String reason, long udbid) {
        }

        @Override
        public void reportUpdateStatus(String appId, String gameId, String curVersion, String newVersion, int updateStatus, String reason, int incrUpdate) {
        }

        @Override
        public void reportCrash(String appId, Integer type, String crashInfo) {
        }

        @Override
        public void setReportInterval(long data, long ext) {
        }
    }
}
