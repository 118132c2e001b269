/*
 * Robolectric test of ExceptionReport against a local PlatformServer. One test checks that reports
 * are sent only after initEnv and that each code or type maps to the expected code, name and
 * message. The other checks that crash files in filesDir/yycrash are sent with a code chosen by
 * whether their stack is in com.yy.yyplaysdk, and are deleted afterwards.
 */
package com.duowan.supersdk.excpreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.duowan.supersdk.excpreport.modules.ExceptionModule;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import platformserver.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class ExceptionReportTest {
    private PlatformServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = new PlatformServer().start();
        // Points ExceptionModule at the fake server before any report is made.
        ExceptionModule.reportUrl = server.url("/app/log.do");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Waits up to about 5 s for count requests, then 100 ms more so that extra ones are counted
     * too.
     */
    private List<PlatformServer.Request> await(int count) throws InterruptedException {
        for (int i = 0; i < 100 && server.requests("/app/log.do").size() < count; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(100);
        return server.requests("/app/log.do");
    }

    private File crashFile(String name, String text) throws Exception {
        File dir = new File(app.getFilesDir(), "yycrash");
        // mkdirs so that the directory exists before the first file is written.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        }
        return file;
    }

    @Test
    public void reportsByCodeAndTypeAfterInitEnv() throws Exception {
        // Made before initEnv, so the two-request count below requires that it is dropped.
        ExceptionReport.normalExpReport(1004, "too early");
        ExceptionReport.initEnv(app, "app-1");
        ExceptionReport.normalExpReport(1004, "net down");
        // Passing the type gives code 1005 in the second request.
        ExceptionReport.normalExpReport(ExceptionReport.ExceptionType.Excep_UserOpration, "tapped");
        // Code 999 is expected to send nothing, which keeps the total at two.
        ExceptionReport.normalExpReport(999, "no module");

        List<PlatformServer.Request> sent = await(2);
        assertEquals(2, sent.size());
        PlatformServer.Request network = sent.get(0);
        assertTrue(network.accepted);
        assertEquals("app-1", network.param("pid"));
        assertEquals("1004", network.param("code"));
        assertEquals("网络异常", network.param("name"));
        assertEquals("net down", network.param("msg"));
        // Only checked for being present, since its value depends on the clock.
        assertFalse(network.param("repTime").isEmpty());
        assertEquals("1005", sent.get(1).param("code"));
        assertEquals("tapped", sent.get(1).param("msg"));
    }

    @Test
    public void crashFilesAreSentByPackageAndDeleted() throws Exception {
        // The stack line in the SDK package should give code 1002; the other file's game package
        // should give 1001.
        File sdk = crashFile("sdk.txt", "NPE\n at com.yy.yyplaysdk.AppModule.run");
        File game = crashFile("game.txt", "NPE\n at com.example.game.Main.run");
        ExceptionReport.initEnv(app, "app-2");
        ExceptionReport.crashReport();

        List<PlatformServer.Request> sent = await(2);
        // Keyed by message, because the order of the two uploads is not relied on.
        Map<String, String> codes = new HashMap<>();
        for (PlatformServer.Request request : sent) {
            assertTrue(request.accepted);
            codes.put(request.param("msg"), request.param("code"));
        }
        assertEquals("1002", codes.get("NPE\n at com.yy.yyplaysdk.AppModule.run"));
        assertEquals("1001", codes.get("NPE\n at com.example.game.Main.run"));
        // Both files must be gone once their reports are accepted.
        assertFalse(sdk.exists());
        assertFalse(game.exists());
    }
}
