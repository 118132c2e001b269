// Stand-in for the platform server's registration and password endpoints (not the real service):
// account and phone registration (with a checked SMS token or the device's number), binding a
// visitor to a phone, reset and change of passwords. Accounts, credentials, SMS codes and tokens
// are LoginRoutes' (its /sdk/sms routes give the codes, the picture code and the tokens).
package platformserver;

public class RegisterRoutes {

    static void register(PlatformServer server) {
        route(server, "/sdk/user/register.do", request -> {
            String name = request.param("account");
            if (name == null || !name.matches("[A-Za-z0-9_.@]{4,20}") || name.matches("[0-9]{11}")) {
                return PlatformServer.Reply.envelope(-606, "账号格式错误", null);
            }
            if (LoginRoutes.find(name) != null) {
                return PlatformServer.Reply.envelope(-605, "账号已存在", null);
            }
            PlatformServer.Reply bad = checkPassword(request.param("password"));
            return bad != null ? bad : PlatformServer.Reply.envelope(0, "ok",
                    LoginRoutes.user(LoginRoutes.addAccount(name, request.param("password"), null, 1)));
        });
        route(server, "/sdk/user/phoneRegister.do", request -> {
            String phone = request.param("phone");
            // without a token the number is the one the device tells
            if (request.param("smsToken") != null && !String.valueOf(phone).equals(LoginRoutes.phoneOfToken(request.param("smsToken")))) {
                return PlatformServer.Reply.envelope(-603, "验证码已失效", null);
            }
            if (phone == null || !phone.matches("1[0-9]{10}")) {
                return PlatformServer.Reply.envelope(-606, "手机号格式错误", null);
            }
            if (LoginRoutes.find(phone) != null) {
                return PlatformServer.Reply.envelope(-605, "该手机号已注册", null);
            }
            PlatformServer.Reply bad = checkPassword(request.param("password"));
            return bad != null ? bad : PlatformServer.Reply.envelope(0, "ok",
                    LoginRoutes.user(LoginRoutes.addAccount(phone, request.param("password"), phone, 2)));
        });
        route(server, "/sdk/user/bindPhone.do", request -> {
            LoginRoutes.Account a = signedIn(request);
            if (a == null) {
                return PlatformServer.Reply.envelope(-617, "登录已过期，请重新登录", null);
            }
            String phone = LoginRoutes.phoneOfToken(request.param("smsToken"));
            if (phone == null) {
                return PlatformServer.Reply.envelope(-603, "验证码已失效", null);
            }
            if (LoginRoutes.find(phone) != null) {
                return PlatformServer.Reply.envelope(-605, "该手机号已注册", null);
            }
            a.mobile = phone;
            a.accountType = 2;
            if (request.param("password") != null) {
                a.password = request.param("password");
            }
            return PlatformServer.Reply.envelope(0, "ok", null);
        });
        route(server, "/sdk/user/resetPassword.do", request -> {
            String phone = request.param("phone");
            if (phone == null || !phone.equals(LoginRoutes.phoneOfToken(request.param("smsToken")))) {
                return PlatformServer.Reply.envelope(-603, "验证码已失效", null);
            }
            LoginRoutes.Account a = LoginRoutes.find(phone);
            if (a == null) {
                return PlatformServer.Reply.envelope(-604, "该手机号未注册", null);
            }
            PlatformServer.Reply bad = checkPassword(request.param("password"));
            if (bad != null) {
                return bad;
            }
            setPassword(a, request.param("password"));
            return PlatformServer.Reply.envelope(0, "ok", LoginRoutes.user(a));
        });
        route(server, "/sdk/user/changePassword.do", request -> {
            LoginRoutes.Account a = signedIn(request);
            if (a == null) {
                return PlatformServer.Reply.envelope(-617, "登录已过期，请重新登录", null);
            }
            if (a.password == null || !a.password.equals(request.param("oldPassword"))) {
                return PlatformServer.Reply.envelope(-601, "原密码错误", null);
            }
            PlatformServer.Reply bad = checkPassword(request.param("newPassword"));
            if (bad != null) {
                return bad;
            }
            setPassword(a, request.param("newPassword"));
            return PlatformServer.Reply.envelope(0, "ok", null);
        });
    }

    private static void route(PlatformServer server, String path, PlatformServer.Route route) {
        server.route(path, request -> SignedRoutes.checkSign(request) ? route.handle(request)
                : PlatformServer.Reply.envelope(-1, "bad sign", null));
    }

    private static PlatformServer.Reply checkPassword(String password) {
        return password == null || password.length() < 6 ? PlatformServer.Reply.envelope(-606, "密码至少6位", null) : null;
    }

    // The account of uid when cookie is one of its credentials
    private static LoginRoutes.Account signedIn(PlatformServer.Request request) {
        Long uid = LoginRoutes.cookies.get(String.valueOf(request.param("cookie")));
        return uid != null && String.valueOf(uid).equals(request.param("uid")) ? LoginRoutes.accounts.get(uid) : null;
    }

    // A new password voids the account's credentials and sessions
    private static void setPassword(LoginRoutes.Account a, String password) {
        a.password = password;
        LoginRoutes.cookies.values().removeIf(uid -> uid == a.uid);
        LoginRoutes.sessions.values().removeIf(uid -> uid == a.uid);
    }
}
