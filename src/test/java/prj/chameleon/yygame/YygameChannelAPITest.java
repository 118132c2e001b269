package prj.chameleon.yygame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.yy.yyplaysdk.ApiClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;

import platformserver.PlatformServer;
import platformserver.SignedRoutes;
import prj.chameleon.channelapi.IAccountActionListener;
import prj.chameleon.channelapi.IDispatcherCb;

@RunWith(RobolectricTestRunner.class)
public class YygameChannelAPITest {
    private PlatformServer server;
    private Activity activity;
    private YygameChannelAPI api;
    private final List<String> results = Collections.synchronizedList(new ArrayList<>());

    /** What the host got: "code" or "code content". */
    private final IDispatcherCb cb = (code, data) -> results.add(code + (data == null ? "" : " " + data.optInt("content")));

    @Before
    public void setUp() throws Exception {
        server = new PlatformServer().start();
        server.useAsHttpProxy();
        SignedRoutes.apps.put("1001", new HashMap<>(Collections.singletonMap("appId", "1001")));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        api = new YygameChannelAPI();
        api.config.appID = "1001";
        api.config.landscape = true;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper, stepping the clock by stepMillis, until done or 40 steps. */
    static void await(BooleanSupplier done, long stepMillis) throws InterruptedException {
        for (int i = 0; i < 40 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(stepMillis));
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void init() throws InterruptedException {
        api.init(activity, false, cb);
        await(() -> !results.isEmpty(), 200);
    }

    @Test
    public void initSucceedsAtTheServer() throws Exception {
        init();
        assertEquals(Collections.singletonList("0"), results);
    }

    @Test
    public void initOfAnAppTheServerRefusesGivesFour() throws Exception {
        api.config.appID = "2002";
        init();
        assertEquals(Collections.singletonList("4"), results);
        assertEquals(1, server.requests("/sdk/init.do").size());
    }

    @Test
    public void initWithoutNetworkGivesFourAfterTheRetries() throws Exception {
        System.clearProperty("http.proxyHost");
        ApiClient.baseUrl = "http://127.0.0.1:9";
        api.init(activity, false, cb);
        await(() -> !results.isEmpty(), 1000);
        assertEquals(Collections.singletonList("4"), results);
    }

    @Test
    public void logoutTellsTheHostAndSkipsTheNextLoginOnce() throws Exception {
        init();
        List<String> logouts = new ArrayList<>();
        IAccountActionListener first = () -> logouts.add("first");
        api.login(activity, cb, first);
        api.logout(activity, cb);
        await(() -> logouts.size() == 1, 100);
        assertEquals(Collections.singletonList("first"), logouts);

        api.login(activity, cb, () -> logouts.add("second"));
        api.logout(activity, cb);
        await(() -> logouts.size() == 2, 100);
        assertEquals("first", logouts.get(1));
    }

    @Test
    public void exitAsksTheUser() throws Exception {
        init();
        results.clear();
        api.exit(activity, cb);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        api.exit(activity, cb);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.finish();
        api.exit(activity, cb);
        assertEquals(List.of("25 32", "25 33", "26"), results);
    }

    @Test
    public void roleDataReachesAnalytics() throws Exception {
        init();
        int before = server.requests("/c.gif").size();
        String role = "\"roleID\":\"r1\",\"roleName\":\"hero\",\"roleLevel\":7,\"serverID\":\"s2\",\"serverName\":\"east\"";
        api.uploadUserData(activity, new JSONObject("{\"action\":1," + role + "}"));
        api.uploadUserData(activity, new JSONObject("{\"action\":2," + role + "}"));
        api.uploadUserData(activity, new JSONObject("{\"action\":3," + role + "}"));
        api.uploadUserData(activity, new JSONObject("{\"action\":3,\"roleID\":\"r1\"}"));
        await(() -> server.requests("/c.gif").size() >= before + 3, 100);
        Thread.sleep(200);
        List<PlatformServer.Request> sent = server.requests("/c.gif").subList(before, server.requests("/c.gif").size());
        assertEquals(3, sent.size());
        assertEquals("access", sent.get(0).param("action"));
        assertEquals("creterole", sent.get(1).param("action"));
        assertEquals("levelup", sent.get(2).param("action"));
        for (PlatformServer.Request request : sent) {
            assertTrue(request.accepted);
            assertEquals("r1", request.param("roleid"));
            assertEquals("hero", request.param("rolename"));
            assertEquals("s2", request.param("gser"));
        }
        assertEquals("7", sent.get(2).param("actionvalue"));
        assertNull(sent.get(1).param("actionvalue"));
    }
}
