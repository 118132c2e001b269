/*
 * Exercises three framework mechanisms: change notification by key on a model, event delivery to
 * an annotated handler on a numbered dispatcher thread, and routing of LocalProto messages to
 * annotated handlers by version and cmd. Each test registers its handler, drives input, checks
 * what the handler recorded and then unregisters it, so later tests in the same process never
 * reach a stale handler.
 */
package com.yy.yyplaysdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.yy.yyplaysdk.serversdk.fw.FwEventAnnotation;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.service.LocalProtoAnnotation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {

    @Test
    public void setValueNotifiesOnlyTheObserversOfItsKey() {
        JLoginHistoryItem item = new JLoginHistoryItem();
        item.cookie = "c";
        // Each notification is recorded as key=value, with the value read back from the source, so
        // the assertion also shows the new value was already set when the observer ran.
        final List<String> seen = new ArrayList<>();
        item.addObserver("cookie", new KvoModel.KvoObserver() {
            @Override
            public void onKvoEvent(KvoModel source, String key) {
                seen.add(key + "=" + ((JLoginHistoryItem) source).cookie);
            }
        });

        // Setting state must update the field without reaching the cookie observer, so only the
        // cookie change is recorded and the list prints as "[cookie=]".
        item.setValue("state", 1);
        item.setValue("cookie", "");

        assertEquals(1, item.state);
        assertEquals("[cookie=]", seen.toString());
    }

    public static class EventHandler {
        /**
         * Counted down once by the handler so the test thread can wait for the delivery, which
         * happens on another thread.
         */
        final CountDownLatch done = new CountDownLatch(1);
        /**
         * Written on the dispatcher thread and read by the test thread, hence volatile.
         */
        volatile Looper looper;
        volatile String app;

        @FwEventAnnotation(event = EventConstants.EVENT_APP_DEAD, thread = 6)
        public void onAppDead(FwEvents.Event evt) {
            looper = Looper.myLooper();
            // For the send with "app1" and 7L, the test expects the String argument "app1" here,
            // not the trailing long.
            app = evt.first(String.class);
            done.countDown();
        }
    }

    @Test
    public void eventBusCallsTheHandlerOnItsThread() throws Exception {
        EventHandler handler = new EventHandler();
        FwEvents.register(handler);
        // An event of another type goes first; the handler must ignore it, or its latch would
        // count down with app "other".
        FwEvents.send(EventConstants.EVENT_USER_LOGIN, "other");
        FwEvents.send(EventConstants.EVENT_APP_DEAD, "app1", 7L);

        assertTrue(handler.done.await(5, TimeUnit.SECONDS));
        assertSame(ThreadDispatcher.getInstance().getLooper(6), handler.looper);
        assertEquals("app1", handler.app);
        // Unregistering keeps this handler from receiving EVENT_APP_DEAD sent by later tests.
        FwEvents.unregister(handler);
    }

    public static class ProtoHandler {
        final List<String> calls = new ArrayList<>();

        @LocalProtoAnnotation(version = 1, cmd = 3)
        public void onUnregister(LocalProto proto) {
            calls.add("unregister:" + proto.head.appId);
        }

        @LocalProtoAnnotation(version = 1, cmd = 5)
        public void onAppData(LocalProto proto) {
            calls.add("appData:" + proto.head.appId);
        }
    }

    private static LocalProto proto(int version, int cmd) {
        LocalProto proto = new LocalProto();
        proto.head = new LocalProto.Head();
        proto.head.version = version;
        proto.head.cmd = cmd;
        proto.head.appId = "app1";
        return proto;
    }

    @Test
    public void protoRegistryDispatchesByVersionAndCmd() {
        ProtoHandler handler = new ProtoHandler();
        ProtoRegistry.register(handler);

        // Only the exact pair (version 1, cmd 5) dispatches; cmd 5 under version 2 and the unknown
        // cmd 99 both return false, and the cmd 3 handler never runs, so calls ends as just
        // appData.
        assertTrue(ProtoRegistry.dispatch(proto(1, 5), null));
        assertFalse(ProtoRegistry.dispatch(proto(2, 5), null));
        assertFalse(ProtoRegistry.dispatch(proto(1, 99), null));

        assertEquals("[appData:app1]", handler.calls.toString());
        ProtoRegistry.unregister(handler);
    }
}
