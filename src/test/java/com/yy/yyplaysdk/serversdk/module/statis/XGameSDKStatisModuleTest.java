/*
 * Checks that the statistics module turns report calls and the on-disk report file into
 * JStatisItem rows. setUp opens the database, creates AppManager and builds a fresh module. Work
 * the module queues runs only when idleWorkers drains the two worker loopers, so each test calls
 * it before reading the store. The report file holds JSON records joined by SEPARATOR and is
 * drained when the short-interval tick is triggered. A record flagged encrypt=1 carries Base64 of
 * RC4 output under CryptoKeys' key.
 */
package com.yy.yyplaysdk.serversdk.module.statis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.yy.yyplaysdk.AppContextHolder;
import com.yy.yyplaysdk.AppManager;
import com.yy.yyplaysdk.AppSession;
import com.yy.yyplaysdk.CryptoKeys;
import com.yy.yyplaysdk.LocalDbHolder;
import com.yy.yyplaysdk.Rc4Cipher;
import com.yy.yyplaysdk.ThreadDispatcher;
import com.yy.yyplaysdk.model.InitInfoModel;
import com.yy.yyplaysdk.serversdk.module.DKeepMeRunnable;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JStatisItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * The statistics module: reports into the store, the report file drain, and its ticks.
 */
@RunWith(RobolectricTestRunner.class)
public class XGameSDKStatisModuleTest {
    /**
     * This is the text placed between records in the report file, and it must match what the
     * module splits on.
     */
    private static final String SEPARATOR = "\n--------##@@##--------\n";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    private XGameSDKStatisModule module;

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        new LocalDbHolder();
        new AppManager();
        module = new XGameSDKStatisModule();
    }

    // Runs what is queued on the tick thread (3), then on the report thread (2).
    private static void idleWorkers() {
        // Idling the report looper second lets it also run anything the tick thread has just
        // posted to it.
        shadowOf(ThreadDispatcher.getInstance().getLooper(3)).idle();
        shadowOf(ThreadDispatcher.getInstance().getLooper(2)).idle();
    }

    // The stored items of app appId, by xkey.
    private static Map<String, JStatisItem> stored(String appId) {
        Map<String, JStatisItem> items = new HashMap<>();
        // Rows that share an xkey overwrite each other in the map, so only the last one read is
        // kept.
        for (JStatisItem item : JStatisItem.queryStatis(0)) {
            if (appId.equals(item.appid)) {
                items.put(item.xkey, item);
            }
        }
        return items;
    }

    private static JsonObject report(JStatisItem item) {
        return new Gson().fromJson(item.xreport, JsonObject.class);
    }

    private void writeReportFile(String text) throws Exception {
        FileOutputStream out = new FileOutputStream(module.reportFilePath);
        out.write(text.getBytes(UTF8));
        out.close();
    }

    /**
     * Builds one report-file record as Gson JSON. encrypt tells whether xreport is plain JSON or
     * encrypted Base64.
     */
    private static String record(String appId, long xts, long uid, int encrypt, String xreport) {
        XGameSDKStatisModule.StatisRecord r = new XGameSDKStatisModule.StatisRecord();
        r.appId = appId;
        r.xgame = "file.game";
        r.xts = xts;
        r.xuid = uid;
        r.xkey = "File_report";
        r.xchannel = "ch";
        r.encrypt = encrypt;
        r.xreport = xreport;
        return new Gson().toJson(r);
    }

    @Test
    public void loginPayCrashAndUpdateReportsEndInTheStore() throws Exception {
        // A session with a channel and logged-in uid 42 whose cookie is ck, registered under
        // game.store, gives login and crash reports their uid, cookie and channel.
        AppSession session = new AppSession("game.store");
        InitInfoModel.InitInfo config = new InitInfoModel.InitInfo();
        config.channel = "huawei";
        session.onInitSuccess(config);
        JLoginHistoryItem login = JLoginHistoryItem.info(42L, "game.store");
        login.cookie = "ck";
        JLoginHistoryItem.save(login);
        session.setLoginItem(42L);
        AppManager.getInstance().apps.put("game.store", session);

        module.setLoginStartTime("game.store");
        // YYCPSSDK has no session, so its pay row gets the OFFICIAL channel, uid 0 and an empty
        // cookie.
        module.setPayStartTime("YYCPSSDK");
        // Both start times were set before this clock advance, so durationTime comes out as 1500
        // for login and for pay.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1500));
        module.reportLoginStatus("game.store", 1, 0, "ok", 7L);
        module.reportLoginStatus("game.none", 1, 0, "ok", 7L);
        module.reportPayStatus("YYCPSSDK", "app-1", "sdk-1", "1", "", "alipay");
        module.reportCrash("game.store", 2, "boom");
        // game.other has no session, so its update row is stored with an empty channel.
        module.reportUpdateStatus("game.other", "Update_report", "1.0", "1.1", 1, "", 0);
        idleWorkers();

        Map<String, JStatisItem> items = stored("game.store");
        JStatisItem loginRow = items.get("Login_report");
        assertEquals(42, loginRow.xuid);
        assertEquals("ck", loginRow.xcookie);
        assertEquals("huawei", loginRow.xchannel);
        // xgame holds the application's package name rather than the game id.
        assertEquals(RuntimeEnvironment.getApplication().getPackageName(), loginRow.xgame);
        assertEquals("1500", report(loginRow).get("durationTime").getAsString());
        assertEquals("7", report(loginRow).get("udbid").getAsString());
        assertEquals("boom", report(items.get("Crash_report")).get("crashInfo").getAsString());

        JStatisItem payRow = stored("YYCPSSDK").get("Pay_report");
        assertEquals("OFFICIAL", payRow.xchannel);
        assertEquals(0, payRow.xuid);
        assertEquals("", payRow.xcookie);
        assertEquals("1500", report(payRow).get("durationTime").getAsString());
        assertEquals("sdk-1", report(payRow).get("sdkOrderId").getAsString());

        JStatisItem updateRow = stored("game.other").get("Update_report");
        assertEquals("", updateRow.xchannel);
        assertEquals("1.1", report(updateRow).get("newVersion").getAsString());
    }

    @Test
    public void reportFileMovesIntoTheStoreDecryptedAndGrouped() throws Exception {
        String secret = "{\"step\":\"secret\"}";
        byte[] bytes = secret.getBytes(UTF8);
        // crypt works in place, so bytes now holds the ciphertext that is Base64-encoded into the
        // encrypted record.
        new Rc4Cipher(CryptoKeys.getKey()).crypt(bytes);
        String encrypted = Base64.encodeToString(bytes, Base64.NO_WRAP);
        writeReportFile(record("game.file", 1001, 5, 0, "{\"step\":\"plain\"}") + SEPARATOR
                + record("game.file", 1002, 6, 1, encrypted) + SEPARATOR
                + record("game.file", 1003, 5, 0, "{\"step\":\"again\"}"));

        // Running the short tick is what drains the report file.
        DKeepMeRunnable.getInstance().trigger(module.shortInterval);
        idleWorkers();

        // The file is emptied after it is read, so its records are not imported a second time.
        assertEquals(0, new File(module.reportFilePath).length());
        Map<Long, String> reports = new HashMap<>();
        for (JStatisItem item : JStatisItem.queryStatis(0)) {
            if ("game.file".equals(item.appid)) {
                reports.put(item.xts, item.xreport);
            }
        }
        // The encrypt=1 record is stored decrypted, while the plain records are stored as written.
        assertEquals(secret, reports.get(1002L));
        assertEquals("{\"step\":\"plain\"}", reports.get(1001L));
        // uid 5 twice and uid 6 once: two groups
        int[] sizes = module.reportGroups.values().stream()
                .filter(g -> "game.file".equals(g.appId))
                .mapToInt(g -> g.items.size()).sorted().toArray();
        // The sizes are sorted so the check does not depend on the map's iteration order.
        assertEquals("[1, 2]", Arrays.toString(sizes));
    }

    @Test
    public void reportFileOver8MbIsEmptiedUnread() throws Exception {
        StringBuilder text = new StringBuilder(record("game.big", 1004, 7, 0, "{}")).append(SEPARATOR);
        // 8 * 1024 * 1024 spaces, at one UTF-8 byte each, plus the record put the file just over 8
        // MiB. The module then empties the file without storing the record.
        char[] pad = new char[8 * 1024 * 1024];
        Arrays.fill(pad, ' ');
        writeReportFile(text.append(pad).toString());

        DKeepMeRunnable.getInstance().trigger(module.shortInterval);
        idleWorkers();

        assertEquals(0, new File(module.reportFilePath).length());
        assertTrue(stored("game.big").isEmpty());
    }

    @Test
    public void timestampsIncreaseWithinASecondAndIntervalsSetTheTicks() throws Exception {
        long first = module.nextTimestamp();
        long second = module.nextTimestamp();
        long third = module.nextTimestamp();
        // Three calls in a row fall within one second yet still return strictly increasing values.
        assertTrue(first < second && second < third);

        // The first argument sets the short tick to 500 ms and the second sets the long interval
        // to 1500 ms.
        module.setReportInterval(500, 1500);
        assertEquals(1500, module.longInterval.interval);
        // Runs one short tick so that the next one is scheduled with the new interval.
        DKeepMeRunnable.getInstance().trigger(module.shortInterval);
        idleWorkers();
        // The record is written after that tick, so only the following tick can pick it up.
        writeReportFile(record("game.tick", 1005, 8, 0, "{}"));
        // The next short tick comes 500 ms later instead of the default 10 s.
        shadowOf(ThreadDispatcher.getInstance().getLooper(3)).idleFor(Duration.ofMillis(500));
        idleWorkers();
        assertEquals("{}", stored("game.tick").get("File_report").xreport);
    }
}
