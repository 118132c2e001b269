// Stand-in for the platform server's login endpoints (not the real service): accounts, their
// credentials (cookies) and sessions, SMS codes with the picture code asked after repeated
// requests, and the joins of UDB, QQ and WeChat sign-ins, all kept in memory. A test or run adds
// accounts (addAccount) and can expire a credential (-617 afterwards).
package platformserver;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.yy.android.udbopensdk.OpenUdbSdk;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;

/**
 * Serves the login endpoints from static state (concurrent maps and a uid counter), so all servers
 * in the JVM share it. Routes except /captcha pass through route, which answers -1 unless
 * SignedRoutes.checkSign accepts. SMS login runs send.do, which past freeSmsRequests requests per
 * phone needs the current picture code and otherwise sets a new four-digit one, then verify.do,
 * trading the six-digit code for a token, then smsLogin.do, which consumes the token once and
 * creates a type-2 account for an unknown phone. user mints a fresh UUID credential per call;
 * union adds a session, which logout.do drops for the cookie's uid while the cookie stays valid.
 */
public class LoginRoutes {
    public static class Account {
        public long uid;
        public String account;
        public String password;
        public String mobile;
        public int accountType;
        public String nick;
    }

    /** Free SMS code requests of a phone before the picture code is asked (-600). */
    public static int freeSmsRequests = 1;
    public static final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    /** Credentials to their uid; an expired one is gone. */
    public static final Map<String, Long> cookies = new ConcurrentHashMap<>();
    /** Platform sessions (sid) to their uid. */
    public static final Map<String, Long> sessions = new ConcurrentHashMap<>();
    /** The last SMS code sent to each phone, as the phone got it. */
    public static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    /** What the picture code of each phone shows. */
    public static final Map<String, String> captchas = new ConcurrentHashMap<>();
    private static final Map<String, Integer> smsRequests = new ConcurrentHashMap<>();
    private static final Map<String, String> smsTokens = new ConcurrentHashMap<>();
    private static final AtomicLong nextUid = new AtomicLong(10000);
    private static final SecureRandom random = new SecureRandom();

    public static Account addAccount(String account, String password, String mobile, int accountType) {
        Account a = new Account();
        a.uid = nextUid.incrementAndGet();
        a.account = account;
        a.password = password;
        a.mobile = mobile;
        a.accountType = accountType;
        a.nick = account;
        accounts.put(a.uid, a);
        return a;
    }

    public static Account find(String name) {
        for (Account a : accounts.values()) {
            if (name != null && (name.equals(a.account) || name.equals(a.mobile))) {
                return a;
            }
        }
        return null;
    }

    /** The phone an SMS token stands for, or null; a token serves once. */
    public static String phoneOfToken(String smsToken) {
        return smsToken == null ? null : smsTokens.remove(smsToken);
    }

    /** A new credential of a, as a User answer. */
    public static Map<String, Object> user(Account a) {
        String cookie = UUID.randomUUID().toString();
        cookies.put(cookie, a.uid);
        Map<String, Object> user = new LinkedHashMap<>();
        user.put("uid", a.uid);
        user.put("account", a.account);
        user.put("cookie", cookie);
        user.put("mobile", a.mobile);
        user.put("accountType", a.accountType);
        return user;
    }

    static void register(PlatformServer server) {
        route(server, "/sdk/user/login.do", request -> {
            Account a = find(request.param("account"));
            if (a == null || a.password == null || !a.password.equals(request.param("password"))) {
                return PlatformServer.Reply.envelope(-601, "账号或密码错误", null);
            }
            return PlatformServer.Reply.envelope(0, "ok", user(a));
        });
        route(server, "/sdk/sms/send.do", request -> {
            String phone = request.param("phone");
            int count = smsRequests.merge(phone, 1, Integer::sum);
            String answer = captchas.get(phone);
            if (count > freeSmsRequests && (answer == null || !answer.equalsIgnoreCase(request.param("piccode")))) {
                captchas.put(phone, String.valueOf(1000 + random.nextInt(9000)));
                return PlatformServer.Reply.envelope(-600, "请输入图片验证码", "http://smscheck.example/captcha?phone=" + phone);
            }
            captchas.remove(phone);
            smsCodes.put(phone, String.valueOf(100000 + random.nextInt(900000)));
            return PlatformServer.Reply.envelope(0, "ok", new LinkedHashMap<>());
        });
        server.route("/captcha", request -> {
            String answer = captchas.getOrDefault(String.valueOf(request.param("phone")), "");
            BufferedImage image = new BufferedImage(80, 30, BufferedImage.TYPE_INT_RGB);
            image.getGraphics().drawString(answer, 10, 20);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            PlatformServer.Reply reply = PlatformServer.Reply.text(200, "image/png", "");
            reply.body = out.toByteArray();
            return reply;
        });
        route(server, "/sdk/sms/verify.do", request -> {
            String phone = request.param("phone");
            String code = smsCodes.get(String.valueOf(phone));
            if (code == null || !code.equals(request.param("code"))) {
                return PlatformServer.Reply.envelope(-602, "验证码错误", null);
            }
            smsCodes.remove(phone);
            String token = UUID.randomUUID().toString();
            smsTokens.put(token, phone);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("smsToken", token);
            return PlatformServer.Reply.envelope(0, "ok", data);
        });
        route(server, "/sdk/user/smsLogin.do", request -> {
            String phone = phoneOfToken(request.param("smsToken"));
            if (phone == null || !phone.equals(request.param("phone"))) {
                return PlatformServer.Reply.envelope(-603, "验证码已失效", null);
            }
            Account a = find(phone);
            return PlatformServer.Reply.envelope(0, "ok", user(a != null ? a : addAccount(phone, null, phone, 2)));
        });
        route(server, "/sdk/user/cookieLogin.do", request -> {
            Long uid = cookies.get(String.valueOf(request.param("cookie")));
            if (uid == null) {
                return PlatformServer.Reply.envelope(-617, "登录已过期，请重新登录", null);
            }
            Map<String, Object> user = user(accounts.get(uid));
            // the stored credential stays the one in use
            cookies.remove(user.get("cookie"));
            user.put("cookie", request.param("cookie"));
            return PlatformServer.Reply.envelope(0, "ok", user);
        });
        route(server, "/sdk/union/creditLogin.do", request -> {
            Long uid = cookies.get(String.valueOf(request.param("credit")));
            return uid == null ? PlatformServer.Reply.envelope(-617, "登录已过期，请重新登录", null)
                    : PlatformServer.Reply.envelope(0, "ok", union(accounts.get(uid), request.param("credit")));
        });
        route(server, "/sdk/union/login.do", request -> {
            long yyuid = Long.parseLong(request.param("yyuid"));
            if (!OpenUdbSdk.INSTANCE.checkTicket(yyuid, Base64.getDecoder().decode(request.param("token")))) {
                return PlatformServer.Reply.envelope(-618, "票据无效", null);
            }
            Account a = externalAccount("yy_" + yyuid, 4);
            return PlatformServer.Reply.envelope(0, "ok", union(a, (String) user(a).get("cookie")));
        });
        route(server, "/sdk/user/oauthLogin.do", request -> {
            String token = request.param("token");
            boolean qq = "qq".equals(request.param("type"));
            if (qq ? !Tencent.checkToken(token, request.param("openid")) : !WXAPIFactory.checkCode(token)) {
                return PlatformServer.Reply.envelope(-619, "授权无效", null);
            }
            String name = qq ? "qq_" + request.param("openid") : "wx_" + token.substring(0, 8);
            return PlatformServer.Reply.envelope(0, "ok", user(externalAccount(name, qq ? 5 : 6)));
        });
        route(server, "/sdk/user/logout.do", request -> {
            Long uid = cookies.get(String.valueOf(request.param("cookie")));
            sessions.values().removeIf(u -> u.equals(uid));
            return PlatformServer.Reply.envelope(0, "ok", null);
        });
    }

    private static void route(PlatformServer server, String path, PlatformServer.Route route) {
        server.route(path, request -> SignedRoutes.checkSign(request) ? route.handle(request)
                : PlatformServer.Reply.envelope(-1, "bad sign", null));
    }

    private static Account externalAccount(String name, int accountType) {
        Account a = find(name);
        return a != null ? a : addAccount(name, null, null, accountType);
    }

    // A new platform session of a, logged in with credit
    private static Map<String, Object> union(Account a, String credit) {
        String sid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(sid, a.uid);
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("guid", a.uid);
        info.put("sid", sid);
        info.put("credit", credit);
        info.put("nick", a.nick);
        info.put("portrait", "");
        info.put("sex", 0);
        return info;
    }
}
