/*
 * Drives YygameChannelAPI under Robolectric against a local PlatformServer that each test starts
 * and points the SDK's HTTP traffic at, with app 1001 registered as the one the server accepts.
 * Each test calls the API as a host would, then pumps the main looper with await until a callback,
 * a started activity, a toast or a server request shows up. It then checks what reached the host
 * through cb's results list or what the server recorded. Login and pay tests drive the SDK's own
 * screens by building the activities the API started and clicking their views, looked up by
 * resource name. Every test but the no-network one goes through init() first, which waits for the
 * init answer before anything else is called.
 */
package prj.chameleon.yygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yy.yyplaysdk.AccountLoginFragment;
import com.alipay.sdk.app.PayTask;
import com.yy.yyplaysdk.ApiClient;
import com.yy.yyplaysdk.AppSession;
import com.yy.yyplaysdk.ResourceIds;
import com.yy.yyplaysdk.floatwindowfragment.activity.FloatBundleActivity;
import com.yy.yyplaysdk.loginregister.activity.PayActivity;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JStatisItem;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import platformserver.LoginRoutes;
import platformserver.PayRoutes;
import platformserver.PlatformServer;
import platformserver.SignedRoutes;
import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;

@RunWith(RobolectricTestRunner.class)
public class YygameChannelAPITest {
    /**
     * A new server per test, stopped in tearDown; its recorded requests are what the server-side
     * asserts read.
     */
    private PlatformServer server;
    private Activity activity;
    private YygameChannelAPI api;
    /**
     * Synchronized because the API may call cb off the test thread while await polls this list.
     */
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    /** What the host got: "code" or "code content". */
    private final IDispatcherCb cb = (code, data) -> results.add(code + (data == null ? "" : " " + data.optInt("content")));

    @Before
    public void setUp() throws Exception {
        server = new PlatformServer().start();
        // Sends the SDK's HTTP calls to the local server; the no-network test undoes this by
        // clearing http.proxyHost.
        server.useAsHttpProxy();
        // Only 1001 is known to the server, so a test that switches to 2002 is refused at init.
        SignedRoutes.apps.put("1001", new HashMap<>(Collections.singletonMap("appId", "1001")));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = new YygameChannelAPI();
        // AppSession.find("1001") in later tests looks the session up by this same id.
        api.config.appID = "1001";
        api.config.landscape = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper, stepping the clock by stepMillis, until done or 40 steps. */
    static void await(BooleanSupplier done, long stepMillis) throws InterruptedException {
        // Each step moves the looper clock by stepMillis and runs what is due, then sleeps 50 ms
        // of real time so background work can post its result. With 40 steps the wait is bounded,
        // e.g. 40 × 200 ms = 8 s of looper time for init.
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            Thread.sleep(50);
        }
        // Runs whatever the last step posted. await never fails by itself, so a timeout shows up
        // as a failed assert after it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void init() throws InterruptedException {
        api.init(activity, false, cb);
        // The first answer that reaches cb ends the wait.
        await(() -> !results.isEmpty(), 200);
    }

    @Test
    public void initSucceedsAtTheServer() throws Exception {
        init();
        // A lone "0" with no data means init succeeded.
        assertEquals(Collections.singletonList("0"), results);
    }

    @Test
    public void initOfAnAppTheServerRefusesGivesFour() throws Exception {
        api.config.appID = "2002";
        init();
        assertEquals(Collections.singletonList("4"), results);
        // A refusal arrives after a single init request.
        assertEquals(1, server.requests("/sdk/init.do").size());
    }

    @Test
    public void initWithoutNetworkGivesFourAfterTheRetries() throws Exception {
        System.clearProperty("http.proxyHost");
        // With the proxy gone and baseUrl pointing at a local port the test server does not serve,
        // init cannot reach any server.
        ApiClient.baseUrl = "http://127.0.0.1:9";
        api.init(activity, false, cb);
        // 1000 ms steps give up to 40 s of looper time, room for the retries before code 4
        // arrives.
        await(() -> !results.isEmpty(), 1000);
        assertEquals(Collections.singletonList("4"), results);
    }

    private FloatBundleActivity loginScreen(String account, String password) throws InterruptedException {
        // Consumes the started intent, so a later peekNextStartedActivity only sees newer starts.
        Intent shown = shadowOf(activity).getNextStartedActivity();
        // The intent names the fragment that FloatBundleActivity should host; this checks that it
        // is the account-login one.
        assertEquals(AccountLoginFragment.class.getName(), shown.getStringExtra(FloatBundleActivity.INTENT_KEY_FRAGMENT));
        // Robolectric does not launch started activities itself, so the test builds one from the
        // intent to get the screen.
        FloatBundleActivity screen = Robolectric.buildActivity(FloatBundleActivity.class, shown).setup().get();
        // The login fragment is the screen's only fragment, so its view holds the fields.
        View root = screen.getFragmentManager().getFragments().get(0).getView();
        ((EditText) root.findViewById(ResourceIds.id("yyml_et_account"))).setText(account);
        ((EditText) root.findViewById(ResourceIds.id("yyml_et_password"))).setText(password);
        // The caller awaits the outcome; the click itself only starts the check.
        root.findViewById(ResourceIds.id("yyml_btn_login")).performClick();
        return screen;
    }

    /** Logs player1 in through the login screen. */
    private void logIn(IDispatcherCb loginCb, IAccountActionListener listener) throws InterruptedException {
        api.login(activity, loginCb, listener);
        // login starts the screen asynchronously, so wait for the start before driving it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null, 100);
        loginScreen("player1", "secret1");
        // Done when app 1001's session reports logged in, not when the login callback fires.
        await(() -> AppSession.find("1001").isLoggedIn(), 100);
    }

    @Test
    public void loginShowsTheScreenAndAnswersWithTheSession() throws Exception {
        LoginRoutes.addAccount("player1", "secret1", null, 1);
        init();
        // Drops init's "0" so that only answers from this test remain.
        results.clear();
        List<Integer> codes = new ArrayList<>();
        List<JSONObject> logins = new ArrayList<>();
        IDispatcherCb loginCb = (code, data) -> {
            codes.add(code);
            logins.add(data);
        };

        api.onResume(activity, cb);
        api.login(activity, loginCb, () -> { });
        await(() -> shadowOf(activity).peekNextStartedActivity() != null, 100);
        loginScreen("player1", "badpass1");
        await(() -> ShadowToast.getLatestToast() != null, 100);
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A wrong password is shown as a toast, and the host's login callback is not called.
        assertTrue(logins.isEmpty());

        // A second login call opens the screen again, this time with the right password.
        api.login(activity, loginCb, () -> { });
        await(() -> shadowOf(activity).peekNextStartedActivity() != null, 100);
        loginScreen("player1", "secret1");
        await(() -> !logins.isEmpty(), 100);
        String sid = AppSession.find("1001").getLoginItem().sid;
        // The sid the SDK stored must be a session the server still holds.
        assertTrue(LoginRoutes.sessions.containsKey(sid));
        assertEquals(Collections.singletonList(0), codes);
        // The host's sessionID is the Base64 of sid#clientIp; through the local server the client
        // IP is 127.0.0.1.
        assertEquals(sid + "#127.0.0.1", new String(Base64.decode(logins.get(0).getString("sessionID"), Base64.DEFAULT)));
        // the float bubble shows over the resumed game
        ViewGroup content = activity.findViewById(android.R.id.content);
        assertEquals("SlideView", content.getChildAt(content.getChildCount() - 1).getClass().getSimpleName());
        // the statistics module got the login's end as a Login_report row
        await(() -> JStatisItem.queryStatis(0).stream().anyMatch(item -> "Login_report".equals(item.xkey)), 100);
        JStatisItem report = JStatisItem.queryStatis(0).stream().filter(item -> "Login_report".equals(item.xkey)).findFirst().get();
        // The Login_report row must carry the uid of the account that logged in.
        assertEquals(LoginRoutes.find("player1").uid, report.xuid);
    }

    private PayActivity payPanel(String channel) throws InterruptedException {
        // PayActivity is started from the application context, so its intent is found on the
        // application's shadow, not the activity's.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null, 100);
        PayActivity panel = Robolectric.buildActivity(PayActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        // Waits until the order info is shown before the channel list is used.
        await(() -> panel.findViewById(ResourceIds.id("yyml_pay_info")).isShown(), 100);
        LinearLayout channels = panel.findViewById(ResourceIds.id("yyml_pay_channels"));
        // Clicks each channel whose label matches; a label that is not listed leaves nothing
        // clicked.
        for (int i = 0; i < channels.getChildCount(); i++) {
            if (((TextView) channels.getChildAt(i)).getText().toString().equals(channel)) {
                channels.getChildAt(i).performClick();
            }
        }
        return panel;
    }

    @Test
    public void buyAndChargeGoThroughThePayPanel() throws Exception {
        LoginRoutes.addAccount("player1", "secret1", null, 1);
        // Offers one pay type for app 1001; payPanel picks it by this label.
        PayRoutes.addPayType("1001", 1, "支付宝", "alipay");
        init();
        logIn((code, data) -> { }, () -> { });
        results.clear();

        // PayTask answers cancel by default, so the panel shows a message, and closing it must
        // give the host code 11.
        api.buy(activity, "cp-1", "r1", "hero", "s1", "60钻石", "p1", "", 1, 600, "", cb);
        PayActivity cancelled = payPanel("支付宝");
        await(() -> cancelled.findViewById(ResourceIds.id("yyml_pay_message")).isShown(), 100);
        cancelled.findViewById(ResourceIds.id("yyml_pay_close")).performClick();
        await(() -> !results.isEmpty(), 100);
        assertEquals(Collections.singletonList("11"), results);

        // From here on, PayTask answers paid, so the panel shows success and closing it gives 0.
        PayTask.setPaid(true);
        api.charge(activity, "cp-2", "r1", "hero", "s1", "元宝", "", 10, 1999, false, "", cb);
        PayActivity paid = payPanel("支付宝");
        await(() -> paid.findViewById(ResourceIds.id("yyml_pay_success")).isShown(), 100);
        paid.findViewById(ResourceIds.id("yyml_pay_close")).performClick();
        await(() -> results.size() == 2, 100);
        assertEquals("0", results.get(1));
        // get(1) is the charge's order (get(0) is the buy's); the server must see amount 19 for
        // the 1999 passed.
        assertEquals("19", server.requests("/order/createOrder.do").get(1).param("amount"));
    }

    @Test
    public void logoutTellsTheHostAndSkipsTheNextLoginOnce() throws Exception {
        init();
        List<String> logouts = new ArrayList<>();
        IAccountActionListener first = () -> logouts.add("first");
        api.login(activity, cb, first);
        // Logging out with no finished login still reaches the listener given to login.
        api.logout(activity, cb);
        await(() -> logouts.size() == 1, 100);
        assertEquals(Collections.singletonList("first"), logouts);

        api.login(activity, cb, () -> logouts.add("second"));
        api.logout(activity, cb);
        await(() -> logouts.size() == 2, 100);
        // The second listener is not used: this logout again reaches "first".
        assertEquals("first", logouts.get(1));
    }

    @Test
    public void logoutOfALoginEndsItAtTheServer() throws Exception {
        LoginRoutes.addAccount("player1", "secret1", null, 1);
        init();
        List<String> logouts = new ArrayList<>();
        logIn(cb, () -> logouts.add("logout"));
        JLoginHistoryItem item = AppSession.find("1001").getLoginItem();

        api.logout(activity, cb);
        // Waits for both the host's notice and the server dropping the session, since they may
        // come in either order.
        await(() -> !logouts.isEmpty() && !LoginRoutes.sessions.containsKey(item.sid), 100);
        assertEquals(Collections.singletonList("logout"), logouts);
        assertEquals(1, server.requests("/sdk/user/logout.do").size());
        // The local login history for this uid and app must show state 1 after the logout.
        assertEquals(1, JLoginHistoryItem.info(item.uid, "1001").state);
        assertFalse(AppSession.find("1001").isLoggedIn());
    }

    @Test
    public void exitAsksTheUser() throws Exception {
        init();
        results.clear();
        api.exit(activity, cb);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The first exit shows a confirm dialog; its positive button answers "25 32".
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        api.exit(activity, cb);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.finish();
        // With the activity finishing, exit answers "26" with no button pressed.
        api.exit(activity, cb);
        assertEquals(List.of("25 32", "25 33", "26"), results);
    }

    @Test
    public void roleDataReachesAnalytics() throws Exception {
        init();
        // Counts the /c.gif hits already made, so only this test's uploads are checked.
        int before = server.requests("/c.gif").size();
        String role = "\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":7,\"serverID\":\"s2\",\"serverName\":\"east\"";
        api.uploadUserData(activity, new JSONObject("{\"action\":1," + role + "}"));
        api.uploadUserData(activity, new JSONObject("{\"action\":2," + role + "}"));
        api.uploadUserData(activity, new JSONObject("{\"action\":3," + role + "}"));
        // Action 3 with only roleID must send nothing; the count of three below depends on it.
        api.uploadUserData(activity, new JSONObject("{\"action\":3,\"roleID\":\"r1\"}"));
        await(() -> server.requests("/c.gif").size() >= before + 3, 100);
        // The extra 200 ms gives a fourth hit time to arrive before the size check.
        Thread.sleep(200);
        List<PlatformServer.Request> sent = server.requests("/c.gif").subList(before, server.requests("/c.gif").size());
        assertEquals(3, sent.size());
        // Actions 1, 2 and 3 arrive, in that order, as these action values.
        assertEquals("access", sent.get(0).param("action"));
        assertEquals("creterole", sent.get(1).param("action"));
        assertEquals("levelup", sent.get(2).param("action"));
        for (PlatformServer.Request request : sent) {
            // accepted is set by LogRoutes when the request's key check passes.
            assertTrue(request.accepted);
            assertEquals("r1", request.param("roleid"));
            assertEquals("hero", request.param("rolename"));
            assertEquals("s2", request.param("gser"));
        }
        // Only the levelup hit carries the role level as actionvalue; creterole carries none.
        assertEquals("7", sent.get(2).param("actionvalue"));
        assertNull(sent.get(1).param("actionvalue"));
    }
}
