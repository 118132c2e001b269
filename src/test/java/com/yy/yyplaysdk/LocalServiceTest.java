/*
 * Drives the local service over Messenger as a client app would: each test gets a new platform
 * server, database holder and app module, binds the service and sends LocalProto requests whose
 * answers arrive on a client HandlerThread. Replies are queued in received, with TICK recorded for
 * any message that carries no LocalProto. The service does its work on dispatcher threads 6 and 2,
 * so every send is followed by flush before assertions look at its effects. The tests cover
 * registration, termination, foreground switching, app data storage, replacing the service and the
 * sync tick.
 */
package com.yy.yyplaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.yy.yyplaysdk.serversdk.module.db.tables.JAppData;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppData;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppDataChangeReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppTerminateReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalForegroundReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalPush;
import com.yy.yyplaysdk.serversdk.protocol.LocalPushType;
import com.yy.yyplaysdk.serversdk.protocol.LocalRegisterReq;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import platformserver.PlatformServer;

/**
 * The local service driven as a client app drives it: LocalProto messages to the service's
 * Messenger, answers on the client's own Messenger.
 */
@RunWith(RobolectricTestRunner.class)
public class LocalServiceTest {
    /**
     * Marker queued for messages that carry no LocalProto; it is only compared by identity and
     * never read.
     */
    private static final LocalProto TICK = new LocalProto();

    private PlatformServer server;
    private AppModule module;
    private Messenger service;
    private HandlerThread clientThread;
    private Messenger client;
    /**
     * Filled on the client thread and drained by the test thread, hence a blocking queue.
     */
    private final BlockingQueue<LocalProto> received = new LinkedBlockingQueue<>();
    /**
     * Request id counter; the prefix increment in send makes the first id 1.
     */
    private long seq;

    @Before
    public void setUp() throws Exception {
        // The context, server URL and database holder are set up before the module starts and the
        // service is bound, so those start with them in place.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        server = new PlatformServer().start();
        ApiClient.baseUrl = server.url("");
        new LocalDbHolder();
        module = startModule();
        service = PayServices.get().bind();
        // Lets the service threads finish the work queued by start-up before the client exists.
        flush();

        clientThread = new HandlerThread("client");
        clientThread.start();
        client = new Messenger(new Handler(clientThread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                LocalProto proto = IdGenerator.fromMessage(msg);
                // A message that does not parse into a LocalProto is recorded as TICK, which is
                // what tickWithin looks for.
                received.add(proto != null ? proto : TICK);
                return true;
            }
        }));
    }

    @After
    public void tearDown() throws Exception {
        // The module goes first, and stopModule flushes, so the service threads drain while the
        // client thread and the server still exist.
        stopModule(module);
        clientThread.quit();
        server.stop();
    }

    /**
     * A new app module with its service running. One app module per process: what an earlier
     * test left running is retired first.
     */
    static AppModule startModule() throws InterruptedException {
        // A service left by an earlier test is destroyed, so the wait below is for the new one and
        // not the old.
        if (PayServices.get() != null) {
            PayServices.get().onDestroy();
        }
        // The module still registered from earlier is removed from protocol and event dispatch, so
        // requests never reach two modules.
        IAppModule earlier = ModelBinder.INSTANCE.find(IAppModule.class);
        if (earlier != null) {
            ProtoRegistry.unregister(earlier);
            FwEvents.unregister(earlier);
        }
        AppModule module = new AppModule();
        // the service starts 100 ms after the module
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Polls up to 100 times at 20 ms, about 2 s, for the service to appear; no failure is
        // raised here if it never does, and the missing service shows up at the caller.
        for (int i = 0; i < 100 && PayServices.get() == null; i++) {
            Thread.sleep(20);
        }
        return module;
    }

    static void stopModule(AppModule module) throws InterruptedException {
        // The service is destroyed and its shutdown work flushed before the module leaves protocol
        // and event dispatch.
        if (PayServices.get() != null) {
            PayServices.get().onDestroy();
        }
        flush();
        ProtoRegistry.unregister(module);
        FwEvents.unregister(module);
    }

    // Runs out what the service threads have queued so far, and what that queues in turn.
    static void flush() throws InterruptedException {
        // Three rounds, each posting a latch to thread 6 and then to thread 2 and waiting up to 5
        // s for it; a latch runs after what was queued before it, and the repeated rounds also
        // cover work one thread passes to the other.
        for (int i = 0; i < 3; i++) {
            for (int thread : new int[]{6, 2}) {
                final CountDownLatch done = new CountDownLatch(1);
                ThreadDispatcher.getInstance().post(thread, done::countDown);
                assertTrue(done.await(5, TimeUnit.SECONDS));
            }
        }
    }

    private long send(int cmd, String appId, LocalProtoBody body) throws Exception {
        long id = ++seq;
        Message msg = IdGenerator.toMessage(IdGenerator.build(1, cmd, id, appId, body));
        // The service answers on replyTo, so responses land in received.
        msg.replyTo = client;
        service.send(msg);
        // Flushing before returning means the caller can assert on the request's effects at once.
        flush();
        return id;
    }

    private long register(String appId, int protoVer) throws Exception {
        LocalProtoBody body = new LocalProtoBody();
        body.registerReq = new LocalRegisterReq();
        body.registerReq.appData = new LocalAppData();
        body.registerReq.appData.appId = appId;
        body.registerReq.protoVer = protoVer;
        // cmd 1 is registration; the returned id is what response matches against head.seq.
        return send(1, appId, body);
    }

    // The response to request id; pushes and ticks on the way are skipped.
    private LocalProto response(long id) throws InterruptedException {
        // Each poll waits up to 5 s. Entries that do not match are discarded and lost to later
        // calls, and only version 1 answers with the same seq count; null means 5 s passed with
        // nothing more arriving.
        for (LocalProto proto; (proto = received.poll(5, TimeUnit.SECONDS)) != null; ) {
            if (proto != TICK && proto.head.version == 1 && proto.head.seq == id) {
                return proto;
            }
        }
        return null;
    }

    private boolean tickWithin(long millis) throws InterruptedException {
        // Returns true at the first TICK and discards everything else. The wait restarts with each
        // entry, so the total time can exceed millis while messages keep arriving.
        for (LocalProto proto; (proto = received.poll(millis, TimeUnit.MILLISECONDS)) != null; ) {
            if (proto == TICK) {
                return true;
            }
        }
        return false;
    }

    private void terminate(String appId, int appSeq) throws Exception {
        LocalProtoBody body = new LocalProtoBody();
        body.terminateReq = new LocalAppTerminateReq();
        body.terminateReq.appId = appId;
        body.terminateReq.appSeq = appSeq;
        // cmd 16 ends the app session; appSeq picks which session may end.
        send(16, appId, body);
    }

    private void foreground(String appId, int isForeground) throws Exception {
        LocalProtoBody body = new LocalProtoBody();
        body.foregroundReq = new LocalForegroundReq();
        body.foregroundReq.isForeground = isForeground;
        // cmd 32 reports the app going to the foreground (1) or leaving it (0).
        send(32, appId, body);
    }

    @Test
    public void registerAnswersSeedAndAppSequence() throws Exception {
        LocalProto res = response(register("g1", 1));

        assertNotNull(res);
        assertEquals(1, res.head.cmd);
        assertEquals(0, res.body.result.code);
        assertTrue(res.body.result.success);
        assertNotNull(res.body.registerRes);
        // The appSeq in the answer must be the one the stored session for g1 holds.
        assertEquals(AppSession.find("g1").getAppSeq(), res.body.registerRes.appSeq);
    }

    @Test
    public void registerOverProtocolVersion127IsAnError() throws Exception {
        // 128 is the first protocol version above 127, so the test expects code 2, the localized
        // reason and no registerRes.
        LocalProto res = response(register("g1", 128));

        assertNotNull(res);
        assertFalse(res.body.result.success);
        assertEquals(2, res.body.result.code);
        assertEquals(RuntimeEnvironment.getApplication().getString(
                ResourceIds.stringId("yyml_service_proto_version_is_too_low")), res.body.result.reason);
        assertNull(res.body.registerRes);
    }

    @Test
    public void initThatTheServerRefusesIsPushedAsAFailure() throws Exception {
        // The registration response is not awaited. Each round idles the main looper and then
        // polls for 50 ms, for up to 100 rounds, until a push of type PushType_InitResult turns
        // up.
        register("g1", 1);
        LocalPush push = null;
        for (int i = 0; i < 100 && push == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            LocalProto proto = received.poll(50, TimeUnit.MILLISECONDS);
            if (proto != null && proto != TICK && proto.body.push != null
                    && proto.body.push.pushType == LocalPushType.PushType_InitResult) {
                push = proto.body.push;
            }
        }
        assertFalse(push.result.success);
        // With the server refusing init, the test expects a failed result with innerCode 1001.
        assertEquals(1001, push.result.innerCode);
    }

    @Test
    public void terminateRemovesTheSessionOnlyWithItsSequence() throws Exception {
        response(register("g1", 1));
        AppSession session = AppSession.find("g1");

        // One above the session's own appSeq must leave the same session in place; only the exact
        // appSeq removes it.
        terminate("g1", session.getAppSeq() + 1);
        assertSame(session, AppSession.find("g1"));

        terminate("g1", session.getAppSeq());
        assertNull(AppSession.find("g1"));
    }

    @Test
    public void foregroundSetsAndClearsTheCurrentApp() throws Exception {
        response(register("g1", 1));

        foreground("g1", 1);
        // Foreground 1 makes g1's session the current app, and foreground 0 clears it again.
        assertSame(AppSession.find("g1"), AppManager.getInstance().currentApp);

        foreground("g1", 0);
        assertNull(AppManager.getInstance().currentApp);
    }

    @Test
    public void appDataChangeStoresTheAppData() throws Exception {
        LocalProtoBody body = new LocalProtoBody();
        body.appDataChangeReq = new LocalAppDataChangeReq();
        body.appDataChangeReq.appData = new LocalAppData();
        body.appDataChangeReq.appData.appId = "g2";
        body.appDataChangeReq.appData.versionCode = 21;
        body.appDataChangeReq.appData.versionName = "2.1";
        // No registration comes before this; cmd 5 stores the version code and name for g2 on its
        // own.
        send(5, "g2", body);

        JAppData stored = JAppData.info("g2");
        assertEquals(21, stored.versionCode);
        assertEquals("2.1", stored.versionName);
    }

    @Test
    public void detachOfAReplacedServiceIsIgnored() throws Exception {
        response(register("g1", 1));
        RemoteService first = PayServices.get();
        // A second service created directly becomes the module's service in place of the first.
        RemoteService second = new RemoteService();
        second.onCreate();
        flush();

        // Destroying the first service, which has been replaced, must change nothing: the module
        // keeps second and the g1 session survives. Only destroying second clears both.
        first.onDestroy();
        flush();
        assertSame(second, AppModule.getRemoteService(module));
        assertNotNull(AppSession.find("g1"));

        second.onDestroy();
        flush();
        assertNull(AppModule.getRemoteService(module));
        assertNull(AppSession.find("g1"));
    }

    @Test
    public void syncTickRunsFromTheFirstAppUntilTheServiceGoes() throws Exception {
        // Checking starts only with the first registered app.
        assertFalse(AppModule.isChecking(module));
        response(register("g1", 1));
        assertTrue(AppModule.isChecking(module));
        // Drops the registration answers so that only ticks are waited for below.
        received.clear();

        // Advances the main looper clock 3 s so the scheduled tick comes due; it must then reach
        // the client within 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertTrue(tickWithin(2000));

        PayServices.get().onDestroy();
        flush();
        assertFalse(AppModule.isChecking(module));
        received.clear();
        // After the service is gone, even 6 s of looper time yields no tick within 500 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(6000));
        assertFalse(tickWithin(500));
    }
}
