/*
 * Robolectric test of EventTracker: events sent before init must not reach the fake log server.
 * After init, a level-up and a heartbeat must arrive carrying the uid, game, role and server set
 * beforehand. The server URL is put into EventReporter.ylogUrl so that requests go to a local
 * PlatformServer.
 */
package com.duowan.supersdk.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.yy.yyplaysdk.AppContextHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import platformserver.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {
    private PlatformServer server;

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Polls every 50 ms, up to 100 times (about 5 s), until count requests have reached path, then
     * returns whatever is there.
     */
    static List<PlatformServer.Request> await(PlatformServer server, String path, int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.requests(path).size() < count; i++) {
            Thread.sleep(50);
        }
        return server.requests(path);
    }

    @Test
    public void eventsReachTheLogServerOnlyAfterInit() throws Exception {
        server = new PlatformServer().start();
        EventReporter.ylogUrl = server.url("/c.gif?");
        // Sent before init; the count of 2 below requires that it never reaches the server.
        EventTracker.track("early");

        Application app = RuntimeEnvironment.getApplication();
        AppContextHolder.init(app);
        EventTracker.init(app);
        EventTracker.setUid("42");
        EventTracker.setGameId("g7");
        // Sets the role (r1, hero) and server (s9) that the level-up below carries as roleid,
        // rolename and gser.
        EventTracker.reportGameData(SdkGameDataInfo.gameDataInfo_EntryServer("r1", "hero", "3", "s9", "east"));
        // An empty event name, also expected not to produce a request.
        EventTracker.track("");
        EventTracker.track(EventTracker.levelUpEvent, "5");
        EventTracker.sendHeartbeat();

        List<PlatformServer.Request> sent = await(server, "/c.gif", 2);
        // Extra wait so that a late third request would show up and fail the exact count.
        Thread.sleep(200);
        assertEquals(2, server.requests("/c.gif").size());
        // Order matters: the level-up is expected before the heartbeat.
        PlatformServer.Request levelUp = sent.get(0);
        assertTrue(levelUp.accepted);
        assertEquals("ddmgevent", levelUp.param("act"));
        assertEquals("42", levelUp.param("uid"));
        assertEquals("levelup", levelUp.param("action"));
        assertEquals("5", levelUp.param("actionvalue"));
        assertEquals("g7", levelUp.param("gameid"));
        assertEquals("r1", levelUp.param("roleid"));
        assertEquals("hero", levelUp.param("rolename"));
        assertEquals("s9", levelUp.param("gser"));
        assertEquals("heartbeat", sent.get(1).param("action"));
        assertTrue(sent.get(1).accepted);
    }
}
