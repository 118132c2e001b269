// Stand-in for the platform server's real-name and notice endpoints (not the real service): keeps
// the verified accounts and the notices in memory; a test or run fills them.
package platformserver;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealNameRoutes {
    /** Verified accounts: uid to the name they were verified with. */
    public static final Map<String, String> verified = new ConcurrentHashMap<>();
    /** The notices the list answers with, in order: each a map of id, title, content. */
    public static final List<Map<String, Object>> notices = new CopyOnWriteArrayList<>();

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    static void register(PlatformServer server) {
        server.route("/sdk/realName/info.do", request -> {
            if (!SignedRoutes.checkSign(request)) {
                return PlatformServer.Reply.envelope(-1, "bad sign", null);
            }
            String name = verified.get(String.valueOf(request.param("uid")));
            if (name == null) {
                return PlatformServer.Reply.envelope(-650, "未实名认证", null);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("authStatus", 1);
            info.put("realName", "*" + name.substring(name.length() - 1));
            return PlatformServer.Reply.envelope(0, "ok", info);
        });
        server.route("/sdk/realName/submit.do", request -> {
            if (!SignedRoutes.checkSign(request)) {
                return PlatformServer.Reply.envelope(-1, "bad sign", null);
            }
            Map<String, Object> info = new LinkedHashMap<>();
            if (!isIdCard(request.param("idCard"))) {
                info.put("authStatus", 2);
                info.put("message", "身份证号码格式不正确");
            } else {
                verified.put(request.param("uid"), request.param("name"));
                info.put("authStatus", 1);
                info.put("message", "认证成功");
            }
            return PlatformServer.Reply.envelope(0, "ok", info);
        });
        server.route("/sdk/notice/list.do", request -> {
            if (!SignedRoutes.checkSign(request)) {
                return PlatformServer.Reply.envelope(-1, "bad sign", null);
            }
            return PlatformServer.Reply.envelope(0, "ok", notices);
        });
    }

    /** 18 characters: 17 digits whose weighted sum mod 11 picks the last one (a digit or X). */
    static boolean isIdCard(String id) {
        if (id == null || !id.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
    }
}
