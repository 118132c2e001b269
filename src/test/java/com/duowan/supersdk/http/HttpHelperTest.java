/*
 * Robolectric test of HttpHelper against a local echo route. It checks that POST, GET and a host
 * override reach the server, and that a closed port returns -1 with the error set and no result.
 */
package com.duowan.supersdk.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;

import platformserver.PlatformServer;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
    private PlatformServer server;

    @Before
    public void setUp() throws Exception {
        server = new PlatformServer().start();
        server.route("/echo", request -> PlatformServer.Reply.text(200, "text/plain",
                request.method + " " + request.host + " " + request.text()));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void postGetAndHostReachTheServer() {
        HttpResult<String> posted = new HttpResult<>();
        assertEquals(200, HttpHelper.post(server.url("/echo"), "a=1".getBytes(StandardCharsets.UTF_8), posted, 2000));
        assertEquals("POST 127.0.0.1:" + server.port() + " a=1", posted.result);

        HttpResult<String> hosted = new HttpResult<>();
        // An empty body leaves a trailing space, and the Host header becomes api.game.test instead
        // of the server's address.
        assertEquals(200, HttpHelper.postWithHost(server.url("/echo"), new byte[0], true, "api.game.test", hosted, 2000));
        assertEquals("POST api.game.test ", hosted.result);

        HttpResult<String> got = new HttpResult<>();
        assertEquals(200, HttpHelper.get(server.url("/echo"), got, 2000));
        // A GET has no body, so the reply also ends in a space.
        assertEquals("GET 127.0.0.1:" + server.port() + " ", got.result);
        assertNull(got.error);
    }

    @Test
    public void closedPortGivesMinusOneAndTheError() throws Exception {
        int port;
        // Binds port 0 to get a free port and closes it straight away, so nothing is listening
        // there when the GET is made.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        HttpResult<String> result = new HttpResult<>();
        // A failed connection returns -1 instead of a status code.
        assertEquals(-1, HttpHelper.get("http://127.0.0.1:" + port + "/x", result, 2000));
        assertNotNull(result.error);
        assertNull(result.result);
    }
}
