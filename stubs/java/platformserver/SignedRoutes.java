// Stand-in for the platform server's signed endpoints (not the real service): init and file
// upload. Each recomputes the sign from the request's params the way the client makes it.
package platformserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class SignedRoutes {
    /** The key the client appends to the sorted params before hashing. */
    public static String signKey = "YOUR_SIGN_KEY";
    /** Apps init knows: appId to the config it answers with. Empty until a test or run fills it. */
    public static final Map<String, Map<String, Object>> apps = new ConcurrentHashMap<>();
    /** Files the upload route received: file name to its bytes. */
    public static final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    static void register(PlatformServer server) {
        server.route("/sdk/init.do", request -> {
            readBody(request, new LinkedHashMap<>());
            if (!checkSign(request)) {
                return PlatformServer.Reply.envelope(-1, "bad sign", null);
            }
            Map<String, Object> app = apps.get(String.valueOf(request.param("appid")));
            return app == null ? PlatformServer.Reply.envelope(1001, "unknown app", request.param("appid"))
                    : PlatformServer.Reply.envelope(0, "ok", app);
        });
        server.route("/sdk/upload.do", request -> {
            Map<String, byte[]> files = new LinkedHashMap<>();
            readBody(request, files);
            if (!checkSign(request)) {
                return PlatformServer.Reply.envelope(-1, "bad sign", null);
            }
            Map<String, Integer> sizes = new LinkedHashMap<>();
            for (Map.Entry<String, byte[]> file : files.entrySet()) {
                uploads.put(file.getKey(), file.getValue());
                sizes.put(file.getKey(), file.getValue().length);
            }
            return PlatformServer.Reply.envelope(0, "ok", sizes);
        });
    }

    /**
     * The params sorted by key (sign and empty values left out) joined as k=v&, the last '&'
     * dropped, the key appended, md5 in lower-case hex.
     */
    public static boolean checkSign(PlatformServer.Request request) {
        TreeMap<String, String> sorted = new TreeMap<>(request.params);
        String sign = sorted.remove("sign");
        StringBuilder sq = new StringBuilder();
        for (Map.Entry<String, String> item : sorted.entrySet()) {
            if (item.getValue() == null || item.getValue().isEmpty()) {
                continue;
            }
            sq.append(item.getKey()).append('=').append(item.getValue()).append('&');
        }
        if (sign == null || sq.length() == 0) {
            return false;
        }
        sq.setLength(sq.length() - 1);
        request.accepted = LogRoutes.md5(sq + signKey).equals(sign);
        return request.accepted;
    }

    /** Adds a JSON body's fields, or a multipart body's fields and files, to what the server parsed. */
    static void readBody(PlatformServer.Request request, Map<String, byte[]> files) {
        String type = request.headers.getOrDefault("content-type", "");
        if (type.startsWith("application/json")) {
            Map<String, String> json = new Gson().fromJson(request.text(), new TypeToken<Map<String, String>>() { }.getType());
            request.params.putAll(json);
        } else if (type.startsWith("multipart/form-data")) {
            String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
            // ISO-8859-1 keeps one char per byte, so file bytes come back unchanged.
            String body = new String(request.body, StandardCharsets.ISO_8859_1);
            for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
                int split = part.indexOf("\r\n\r\n");
                if (split < 0) {
                    continue;
                }
                String head = part.substring(0, split);
                String content = part.substring(split + 4, part.length() - 2);
                String name = attribute(head, "name");
                String fileName = attribute(head, "filename");
                if (fileName != null) {
                    files.put(fileName, content.getBytes(StandardCharsets.ISO_8859_1));
                } else if (name != null) {
                    request.params.put(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
                }
            }
        }
    }

    private static String attribute(String head, String name) {
        int start = head.indexOf(" " + name + "=\"");
        if (start < 0) {
            start = head.indexOf(";" + name + "=\"");
        }
        if (start < 0) {
            return null;
        }
        start += name.length() + 3;
        return head.substring(start, head.indexOf('"', start));
    }
}
