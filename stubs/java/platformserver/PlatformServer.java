// Stand-in for the platform's HTTP servers (not the real service): one small local HTTP server
// that routes by path whatever the host, keeps its state in memory and logs every request.
package platformserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The constructor registers the routes through PlatformRoutes; start then binds a loopback socket
 * on a free port, and port and url need it first. serve turns each exchange into a Request with
 * lower-cased header names, query parameters and then urlencoded form fields that overwrite equal
 * names, logs it before routing and answers 404 when find has no route. find tries the exact path,
 * then the first registered key ending in * whose prefix starts the path. A RuntimeException from
 * a route becomes a 500 with its text, and an empty reply body is sent with no content.
 */
public class PlatformServer {
    public interface Route {
        Reply handle(Request request) throws IOException;
    }

    /** One request as the server saw it: query and form parameters are decoded into params. */
    public static class Request {
        public String method;
        public String host;
        public String remoteAddress;
        public String path;
        public String query;
        public Map<String, String> headers = new HashMap<>();
        public Map<String, String> params = new LinkedHashMap<>();
        public byte[] body;
        /** Set by a route that checked the request's key or sign and found it right. */
        public volatile boolean accepted;

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        public String param(String name) {
            return params.get(name);
        }
    }

    public static class Reply {
        public int status = 200;
        public String contentType = "application/json; charset=utf-8";
        public byte[] body = new byte[0];
        public Map<String, String> headers = new HashMap<>();

        public static Reply text(int status, String contentType, String text) {
            Reply reply = new Reply();
            reply.status = status;
            reply.contentType = contentType;
            reply.body = text.getBytes(StandardCharsets.UTF_8);
            return reply;
        }

        public static Reply json(Object value) {
            return text(200, "application/json; charset=utf-8", new Gson().toJson(value));
        }

        /** The platform's reply envelope {code, msg, data}. */
        public static Reply envelope(int code, String msg, Object data) {
            Map<String, Object> map = new LinkedHashMap<>();
            map.put("code", code);
            map.put("msg", msg);
            map.put("data", data);
            return json(map);
        }
    }

    private final Map<String, Route> routes = new LinkedHashMap<>();
    public final List<Request> log = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public PlatformServer() {
        PlatformRoutes.register(this);
    }

    public synchronized void route(String path, Route route) {
        routes.put(path, route);
    }

    public PlatformServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    /** Points the JVM's plain-http proxy at this server, so the code's fixed http hosts reach it. */
    public void useAsHttpProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(port()));
        System.setProperty("http.nonProxyHosts", "");
    }

    /** Requests logged so far whose path is path. */
    public List<Request> requests(String path) {
        List<Request> found = new CopyOnWriteArrayList<>();
        for (Request request : log) {
            if (request.path.equals(path)) {
                found.add(request);
            }
        }
        return Collections.unmodifiableList(found);
    }

    private Route find(String path) {
        synchronized (this) {
            Route route = routes.get(path);
            if (route != null) {
                return route;
            }
            for (Map.Entry<String, Route> entry : routes.entrySet()) {
                if (entry.getKey().endsWith("*") && path.startsWith(entry.getKey().substring(0, entry.getKey().length() - 1))) {
                    return entry.getValue();
                }
            }
        }
        return null;
    }

    private void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        request.query = exchange.getRequestURI().getRawQuery();
        request.host = exchange.getRequestHeaders().getFirst("Host");
        request.remoteAddress = exchange.getRemoteAddress().getAddress().getHostAddress();
        for (String name : exchange.getRequestHeaders().keySet()) {
            request.headers.put(name.toLowerCase(), exchange.getRequestHeaders().getFirst(name));
        }
        request.body = readAll(exchange.getRequestBody());
        parseForm(request.query, request.params);
        String type = request.headers.get("content-type");
        if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(request.text(), request.params);
        }
        log.add(request);
        Route route = find(request.path);
        Reply reply;
        try {
            reply = route == null ? Reply.text(404, "text/plain", "no route " + request.path) : route.handle(request);
        } catch (RuntimeException e) {
            reply = Reply.text(500, "text/plain", String.valueOf(e));
        }
        exchange.getResponseHeaders().set("Content-Type", reply.contentType);
        for (Map.Entry<String, String> header : reply.headers.entrySet()) {
            exchange.getResponseHeaders().set(header.getKey(), header.getValue());
        }
        exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }
}
