// Stand-in for the platform server's pay endpoints (not the real service): pay types of an app,
// orders, their state and the URL-pay page. An order stays unpaid (state 2) unless a test sets it.
package platformserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public class PayRoutes {
    public static final String PAY_REDIRECT = "yybridge://yysdk_pay_redirect";
    /** Pay types each app offers: appId to its list. Empty until a test or run fills it. */
    public static final Map<String, List<Map<String, Object>>> payTypes = new ConcurrentHashMap<>();
    /** Orders created: pay order id to its fields, state among them. */
    public static final Map<String, Map<String, String>> orders = new ConcurrentHashMap<>();
    private static final AtomicLong nextId = new AtomicLong(1000);

    /** Adds a pay type to appId's list; method "alipay" pays through the billing SDK. */
    public static void addPayType(String appId, int payChannelId, String name, String method) {
        Map<String, Object> type = new LinkedHashMap<>();
        type.put("payChannelId", payChannelId);
        type.put("payChannelname", name);
        type.put("payMethod", method);
        payTypes.computeIfAbsent(appId, k -> new ArrayList<>()).add(type);
    }

    /** Sets an order's state: 100 paid, 1 cancelled, -1 failed, 2 waiting. */
    public static void setState(String payOrderId, int state) {
        orders.get(payOrderId).put("state", String.valueOf(state));
    }

    static void register(PlatformServer server) {
        server.route("/pay/payTypes.do", request -> {
            if (!SignedRoutes.checkSign(request)) {
                return PlatformServer.Reply.envelope(-1, "bad sign", null);
            }
            List<Map<String, Object>> types = payTypes.get(String.valueOf(request.param("appid")));
            return types == null ? PlatformServer.Reply.envelope(1001, "no pay types", null)
                    : PlatformServer.Reply.envelope(0, "ok", types);
        });
        // depositResult 2 accepts the order; an amount under 1 or an unknown pay channel refuses it (3).
        server.route("/order/createOrder.do", request -> {
            if (!SignedRoutes.checkSign(request)) {
                return PlatformServer.Reply.envelope(-1, "bad sign", null);
            }
            Map<String, Object> res = new LinkedHashMap<>();
            int amount = Integer.parseInt(request.params.getOrDefault("amount", "0"));
            String method = channelMethod(request.param("appid"), request.param("payChannelId"));
            if (amount < 1 || method == null) {
                res.put("depositResult", 3);
                return PlatformServer.Reply.envelope(0, "refused", res);
            }
            String id = "P" + nextId.incrementAndGet();
            Map<String, String> order = new LinkedHashMap<>(request.params);
            order.put("state", "2");
            orders.put(id, order);
            res.put("depositResult", 2);
            res.put("payOrderId", id);
            res.put("payUrl", "url".equals(method) ? "http://" + request.host + "/pay/urlPay.do?payOrderId=" + id
                    : "partner=\"yy\"&out_trade_no=\"" + id + "\"&total_fee=\"" + amount + "\"");
            return PlatformServer.Reply.envelope(0, "ok", res);
        });
        server.route("/order/orderState.do", request -> {
            Map<String, String> order = orders.get(String.valueOf(request.param("payOrderId")));
            return order == null ? PlatformServer.Reply.envelope(1002, "no order", null)
                    : PlatformServer.Reply.envelope(0, "ok", Integer.parseInt(order.get("state")));
        });
        server.route("/pay/urlPay.do", request -> {
            String id = request.param("payOrderId");
            if (!orders.containsKey(String.valueOf(id))) {
                return PlatformServer.Reply.text(404, "text/plain", "no order");
            }
            String back = PAY_REDIRECT + "?payOrderId=" + id;
            PlatformServer.Reply reply = PlatformServer.Reply.text(302, "text/html; charset=utf-8",
                    "<html><body><a href=\"" + back + "\">back</a></body></html>");
            reply.headers.put("Location", back);
            return reply;
        });
    }

    private static String channelMethod(String appId, String payChannelId) {
        for (Map<String, Object> type : payTypes.getOrDefault(String.valueOf(appId), new ArrayList<>())) {
            if (String.valueOf(type.get("payChannelId")).equals(payChannelId)) {
                return String.valueOf(type.get("payMethod"));
            }
        }
        return null;
    }
}
