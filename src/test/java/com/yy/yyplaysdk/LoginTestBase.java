/*
 * Shared setup for the login tests. Before each test it sets up the context and toast helper, a
 * new platform server and database holder, and an AppSession for GAME held in a new AppManager;
 * after each test it stops the server and resets the free SMS count. The helpers open a screen by
 * fragment class name in FloatBundleActivity, take the top fragment and its views by resource
 * name, click with the main looper idled, and poll until a condition holds.
 */
package com.yy.yyplaysdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.yy.yyplaysdk.floatwindowfragment.activity.FloatBundleActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.function.BooleanSupplier;

import platformserver.LoginRoutes;
import platformserver.PlatformServer;

/**
 * What the login tests share: the platform server stand-in, the local store and the session of
 * the game GAME, and the login screens opened in FloatBundleActivity.
 */
public abstract class LoginTestBase {
    protected static final String GAME = "g1";

    protected PlatformServer server;
    protected AppSession session;

    @Before
    public void startServer() throws Exception {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        ToastUtil.getInstance().init(RuntimeEnvironment.getApplication());
        server = new PlatformServer().start();
        ApiClient.baseUrl = server.url("");
        new LocalDbHolder();
        session = new AppSession(GAME);
        // The session is stored under GAME, the id every opened screen receives through
        // INTENT_KEY_ID.
        new AppManager().apps.put(GAME, session);
    }

    @After
    public void stopServer() {
        server.stop();
        // Restores the free SMS count that the phone login test sets to 0, so other tests start
        // with one.
        LoginRoutes.freeSmsRequests = 1;
    }

    protected FloatBundleActivity open(Class<? extends Fragment> screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FloatBundleActivity.class)
                .putExtra(AppConstants.INTENT_KEY_ID, GAME)
                .putExtra(FloatBundleActivity.INTENT_KEY_FRAGMENT, screen.getName());
        FloatBundleActivity activity = Robolectric.buildActivity(FloatBundleActivity.class, intent).setup().get();
        // Idling runs the main-thread work posted while the activity was being set up before the
        // caller looks at the screen.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    protected static Fragment screen(FloatBundleActivity activity) {
        List<Fragment> fragments = activity.getFragmentManager().getFragments();
        // The last fragment in the manager's list is taken as the visible screen; an empty list
        // throws an IndexOutOfBoundsException.
        return fragments.get(fragments.size() - 1);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(FloatBundleActivity activity, String id) {
        // The cast is unchecked, so a wrong view type only fails with ClassCastException where the
        // caller uses the result.
        return (T) screen(activity).getView().findViewById(ResourceIds.id(id));
    }

    protected static void click(FloatBundleActivity activity, String id) {
        view(activity, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds (the server's answers arrive there). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Up to 500 rounds of idling, checking and sleeping 10 ms, so at least about 5 s; the last
        // check then fails with "timed out".
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static String string(String name) {
        return RuntimeEnvironment.getApplication().getString(ResourceIds.string(name));
    }
}
