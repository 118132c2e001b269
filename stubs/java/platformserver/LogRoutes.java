// Stand-in for the platform's log servers (not the real service): the analytics GIF and the
// exception report endpoint. Each checks the request's key or sign as the client makes it.
package platformserver;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Each route hashes request fields in a fixed order, plus a constant, with md5, compares the
 * 32-digit hex to a request parameter and records the outcome in request.accepted.
 */
class LogRoutes {
    static final String EVENT_KEY = "YOUR_PRIVATE_KEY";
    static final String REPORT_SECRET = "SIGN_SECRET_PLACEHOLDER";
    private static final byte[] GIF = {71, 73, 70, 56, 57, 97, 1, 0, 1, 0, 0, 0, 0, 59};

    static void register(PlatformServer server) {
        server.route("/c.gif", request -> {
            String act = request.param("act");
            String time = request.param("time");
            request.accepted = act != null && time != null
                    && md5(act + time + EVENT_KEY).equals(request.param("key"));
            PlatformServer.Reply reply = new PlatformServer.Reply();
            reply.status = request.accepted ? 200 : 403;
            reply.contentType = "image/gif";
            reply.body = GIF;
            return reply;
        });
        server.route("/app/log.do", request -> {
            String sign = md5("pid=" + request.param("pid") + "code=" + request.param("code")
                    + "repTime=" + request.param("repTime") + REPORT_SECRET);
            request.accepted = sign.equals(request.param("sign"));
            return request.accepted ? PlatformServer.Reply.envelope(0, "ok", null)
                    : PlatformServer.Reply.envelope(-1, "bad sign", null);
        });
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
