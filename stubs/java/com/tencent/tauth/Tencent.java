// Stand-in for the QQ sign-in SDK (not the real one). login() waits for the user's answer in the
// "QQ app", which a test or run gives with authorize, cancel or fail; an authorisation hands out
// an access token that the platform server stand-in checks (checkToken).
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Tencent {
    private static final Map<String, String> tokens = new ConcurrentHashMap<>();
    private static IUiListener waiting;

    private final String appId;

    private Tencent(String appId) {
        this.appId = appId;
    }

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent(appId);
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        // Only keeps the listener and returns 0. The real SDK opens QQ or a web sign-in, but here
        // activity and scope are ignored.
        waiting = listener;
        return 0;
    }

    /** The user allows the waiting authorisation as openId. */
    public static void authorize(String openId) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, openId);
        JSONObject response = new JSONObject().put("access_token", token).put("openid", openId);
        take().onComplete(response);
    }

    public static void cancel() {
        take().onCancel();
    }

    public static void fail(String message) {
        take().onError(new UiError(-1, message, null));
    }

    public static boolean checkToken(String token, String openId) {
        return openId != null && openId.equals(tokens.get(token));
    }

    private static IUiListener take() {
        IUiListener listener = waiting;
        waiting = null;
        return listener;
    }
}
