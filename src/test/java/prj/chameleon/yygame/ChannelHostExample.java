/*
 * Plays the host app's side of the channel API from start to end. It starts a local
 * PlatformServer, registers app 1001, and calls YygameChannelAPI's init, login, logout,
 * uploadUserData and exit in the order a host would. Every callback only counts and prints, so the
 * run shows the codes and data the plug-in sends back instead of asserting them. The analytics
 * requests the server received are printed after the role upload.
 */
package prj.chameleon.yygame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicInteger;

import platformserver.PlatformServer;
import platformserver.SignedRoutes;
import prj.chameleon.channelapi.IDispatcherCb;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: plays the channel-dispatch host's part against the stand-in platform
 * server and prints what the plug-in answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChannelHostExample {
    @Test
    public void run() throws Exception {
        PlatformServer server = new PlatformServer().start();
        server.useAsHttpProxy();
        // The key must equal api.config.appID, which is set below.
        SignedRoutes.apps.put("1001", Collections.singletonMap("appId", "1001"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        YygameChannelAPI api = new YygameChannelAPI();
        api.config.appID = "1001";
        api.config.landscape = true;

        AtomicInteger answers = new AtomicInteger();
        IDispatcherCb print = (code, data) -> {
            answers.incrementAndGet();
            System.out.println("host got: " + code + (data == null ? "" : " " + data));
        };
        api.init(activity, false, print);
        // Waits until the init callback has answered once before logging in.
        YygameChannelAPITest.await(() -> answers.get() == 1, 200);

        api.login(activity, print, () -> System.out.println("host got: account logout"));
        api.logout(activity, print);
        // The condition is never true, so this only pauses, giving the login and logout answers
        // time to be printed.
        YygameChannelAPITest.await(() -> false, 100);

        api.uploadUserData(activity, new JSONObject("{\"action\":1,\"roleID\":\"r1\",\"roleName\":\"hero\","
                + "\"roleLevel\":7,\"serverID\":\"s2\",\"serverName\":\"east\"}"));
        YygameChannelAPITest.await(() -> false, 100);
        // Each role report reaches the server as a request to /c.gif, and the loop prints its
        // action and roleid parameters.
        for (PlatformServer.Request event : server.requests("/c.gif")) {
            System.out.println("analytics got: action=" + event.param("action") + " roleid=" + event.param("roleid"));
        }

        api.exit(activity, print);
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the exit dialog's positive-button click posted, before the server is stopped.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }
}
