package com.yy.yyplaysdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yy.yyplaysdk.model.InitInfoModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import okhttp3.Request;
import platformserver.PlatformServer;
import platformserver.SignedRoutes;

@RunWith(RobolectricTestRunner.class)
public class SignedRequestTest {
    private PlatformServer server;

    /** Records what ApiClient delivered on the main thread. */
    static class Answer extends ApiCallback {
        Object response;
        int code = Integer.MIN_VALUE;
        String data;
        IOException failure;
        boolean done;

        @SuppressWarnings("unchecked")
        Answer(Class<?> modelClass) {
            super(modelClass);
        }

        @Override
        public void onResponse(Object response) {
            this.response = response;
            done = true;
        }

        @Override
        public void onReceivedError(int code, String msg, String data) {
            this.code = code;
            this.data = data;
            done = true;
        }

        @Override
        public void onFailure(Request request, IOException e) {
            failure = e;
            done = true;
        }

        Answer await() throws InterruptedException {
            for (int i = 0; i < 200 && !done; i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertTrue("no answer", done);
            return this;
        }
    }

    @Before
    public void setUp() throws IOException {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        server = new PlatformServer().start();
        ApiClient.baseUrl = server.url("");
        SignedRoutes.apps.put("1001", Map.<String, Object>of("appId", "1001", "appName", "Demo", "channel", "OFFICIAL"));
    }

    @After
    public void tearDown() {
        server.stop();
        SignedRoutes.apps.clear();
        SignedRoutes.uploads.clear();
    }

    private static void assertSigned(PlatformServer.Request request) {
        assertTrue("sign checked", request.accepted);
        assertEquals("1001", request.param("appid"));
        assertNotNull(request.param("channel"));
        assertNotNull(request.param("device"));
        assertNotNull(request.param("timestamp"));
    }

    @Test
    public void formQueryAndJsonModesCarryCommonParamsAndSign() throws Exception {
        Answer init = new Answer(InitInfoModel.class);
        new ApiService().requestInit("1001", ClientEnv.get(), "3", "1.0.3", init);
        assertEquals("Demo", ((InitInfoModel) init.await().response).getData().appName);

        Answer query = new Answer(String.class);
        SignedRequest.builder().setUrl(server.url("/sdk/init.do")).addParam("tag", "q w").setQuery(true).setCallback(query).build().execute();
        assertTrue(((String) query.await().response).contains("\"appName\":\"Demo\""));
        Answer json = new Answer(InitInfoModel.class);
        SignedRequest.builder().setUrl(server.url("/sdk/init.do")).addParam("tag", "j").setJson(true).setCallback(json).build().execute();
        assertEquals("OFFICIAL", ((InitInfoModel) json.await().response).getData().channel);

        List<PlatformServer.Request> sent = server.requests("/sdk/init.do");
        assertEquals(3, sent.size());
        assertTrue(sent.get(0).headers.get("content-type").startsWith("application/x-www-form-urlencoded"));
        assertEquals("1.0.3", sent.get(0).param("versionName"));
        assertEquals("GET", sent.get(1).method);
        assertEquals("q w", sent.get(1).param("tag"));
        assertTrue(sent.get(2).headers.get("content-type").startsWith("application/json"));
        for (PlatformServer.Request request : sent) {
            assertSigned(request);
        }
    }

    @Test
    public void anEmptyValueLeavesTheLaterParamsInTheFormAndTheSign() throws Exception {
        SdkConfig.getInstance().appId = "1001";
        Answer form = new Answer(String.class);
        SignedRequest.builder().setUrl(server.url("/sdk/init.do")).addParamAllowEmpty("a", "", true).addParam("tag", "x")
                .setCallback(form).build().execute();
        form.await();
        PlatformServer.Request sent = server.requests("/sdk/init.do").get(0);
        assertSigned(sent);
        assertEquals("x", sent.param("tag"));
    }

    @Test
    public void unknownAppGetsTheServerCode() throws Exception {
        Answer init = new Answer(InitInfoModel.class);
        new ApiService().requestInit("2002", ClientEnv.get(), "3", "1.0.3", init);
        init.await();
        assertEquals(1001, init.code);
        assertEquals("2002", init.data);
    }

    @Test
    public void uploadSendsFilesAndReportsProgress() throws Exception {
        SdkConfig.getInstance().appId = "1001";
        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        byte[] small = "hello".getBytes("UTF-8");
        byte[] big = new byte[20000];
        for (int i = 0; i < big.length; i++) {
            big[i] = (byte) i;
        }
        File a = new File(dir, "a.txt");
        File b = new File(dir, "b.bin");
        Files.write(a.toPath(), small);
        Files.write(b.toPath(), big);

        final List<long[]> progress = new ArrayList<>();
        Answer answer = new Answer(String.class);
        SignedRequest request = SignedRequest.builder().setUrl(server.url("/sdk/upload.do")).addParam("kind", "log")
                .setFileField("file").addFiles(Arrays.asList(a, b)).setCallback(answer).build();
        request.setProgressListener(new SignedRequest.ProgressListener() {
            public void onUpload(long uploaded, long total) {
                progress.add(new long[]{uploaded, total});
            }
        });
        request.execute();

        assertTrue(((String) answer.await().response).contains("\"b.bin\":20000"));
        assertArrayEquals(small, SignedRoutes.uploads.get("a.txt"));
        assertArrayEquals(big, SignedRoutes.uploads.get("b.bin"));
        PlatformServer.Request sent = server.requests("/sdk/upload.do").get(0);
        assertSigned(sent);
        assertEquals("log", sent.param("kind"));
        assertTrue(progress.size() >= 3);
        assertArrayEquals(new long[]{20005, 20005}, progress.get(progress.size() - 1));
    }

    @Test
    public void charCopyReportsProgressAndClosesTheReader() {
        final List<Long> progress = new ArrayList<>();
        SignedRequest request = SignedRequest.builder().build().setProgressListener(new SignedRequest.ProgressListener() {
            public void onUpload(long uploaded, long total) {
                assertEquals(-1, total);
                progress.add(uploaded);
            }
        });
        char[] text = new char[10000];
        Arrays.fill(text, 'x');
        final boolean[] closed = {false};
        BufferedReader reader = new BufferedReader(new StringReader(new String(text))) {
            @Override
            public void close() throws IOException {
                closed[0] = true;
                super.close();
            }
        };
        StringWriter writer = new StringWriter();

        new SignedRequestCloseCopyTask(request, reader, false, reader, writer).call();

        assertEquals(new String(text), writer.toString());
        assertEquals(Arrays.asList(8192L, 10000L), progress);
        assertTrue(closed[0]);
    }
}
