/*
 * Receives the result of a QQ authorization and hands the access token and openid, together with a
 * caller-set tag, to the login history store. Errors and cancellation are reported with a toast
 * and a log line. One shared instance is reused: withTag sets the tag before the listener is
 * handed out, and reset discards both. The class also holds a static string cache and several
 * ValueResolver implementations. Each resolver turns a game and key into a string: version text, a
 * saved token, a cached value, or the current session's nick or uid.
 */
package com.yy.yyplaysdk;

import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.yy.yyplaysdk.serversdk.module.db.tables.JAppData;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class QQLoginListener implements IUiListener {
    private static QQLoginListener instance;
    private String tag;

    /**
     * Lazily creates the shared listener under a class lock, checking null again inside the lock
     * so a caller that waited for the lock does not build a second one.
     */
    public static QQLoginListener getInstance() {
        if (instance == null) {
            synchronized (QQLoginListener.class) {
                if (instance == null) {
                    instance = new QQLoginListener();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the tag that onComplete passes on with the token, and returns this so the call can be
     * chained onto getInstance.
     */
    public QQLoginListener withTag(String tag) {
        this.tag = tag;
        return this;
    }

    @Override
    public void onComplete(Object object) {
        // Expects the QQ SDK to deliver a JSON object here. If access_token is missing, both
        // values stay null; if only openid is missing, the token is kept and openId becomes null;
        // onQQLoginResp is called in every case.
        JSONObject json = (JSONObject)object;
        String accessToken = null;
        String openId;
        try {
            accessToken = json.getString("access_token");
            openId = json.getString("openid");
        } catch (JSONException e) {
            e.printStackTrace();
            SdkLogger.info(new StringBuilder().append("QQ\u767B\u5F55\u6388\u6743\u5F02\u5E38\uff1A")
                    .append(e.getMessage()).toString());
            openId = null;
        }
        LoginHistoryDao.getInstance().onQQLoginResp(this.tag, accessToken, openId);
    }

    @Override
    public void onError(UiError uiError) {
        ToastUtil.show("\u6388\u6743\u5931\u8D25\uFF1A" + uiError.errorMessage);
        StringBuilder stringBuilder = new StringBuilder().append("QQ\u767B\u5F55\u6388\u6743\u5F02\u5E38\uff1A");
        String message = uiError == null ? "" : uiError.errorMessage;
        SdkLogger.info(stringBuilder.append(message).toString());
    }

    @Override
    public void onCancel() {
        ToastUtil.show(ResourceIds.getStringId("yyml_login_by_weixin_cancel"));
        SdkLogger.info("\u7528\u6237\u53D6\u6D88QQ\u767B\u5F55\u6388\u6743");
    }

    /**
     * Clears the tag and drops the shared instance, so the next getInstance builds a fresh
     * listener.
     */
    public void reset() {
        this.tag = null;
        instance = null;
    }

    /**
     * Null until setCache runs; saveValue dereferences it, so AsyncSaveHandler creates the map
     * before scheduling any write.
     */
    private static Map<String, String> cache;

    static Map<String, String> getCache() {
        return cache;
    }

    static void setCache(ConcurrentHashMap<String, String> map) {
        cache = map;
    }

    static void saveValue(String key, String value) {
        cache.put(key, value);
    }

    /**
     * For the game id "YYCPSSDK" reports the SDK's own version, otherwise the version from that
     * game's app data; a versionName of 1.2 gives "android_1.2".
     */
    static class VersionNameHandler implements LoginEventListener.ValueResolver {
        private VersionNameHandler() {
        }

        @Override
        public String resolve(String game, String key, String extra) {
            if ("YYCPSSDK".equals(game)) {
                return "android_" + SdkVersion.versionName;
            }
            return "android_" + JAppData.info(game).versionName;
        }
    }

    /**
     * Same split as VersionNameHandler but with the version code, so a code of 7 gives
     * "android_7".
     */
    static class VersionCodeHandler implements LoginEventListener.ValueResolver {
        private VersionCodeHandler() {
        }

        @Override
        public String resolve(String game, String key, String extra) {
            if ("YYCPSSDK".equals(game)) {
                return "android_" + SdkVersion.versionCode;
            }
            JAppData jAppData = JAppData.info(game);
            return "android_" + jAppData.versionCode;
        }
    }

    /**
     * Saves a non-empty key to TokenStore and echoes it back; an empty or null key saves nothing
     * and yields null.
     */
    static class SaveTokenHandler implements LoginEventListener.ValueResolver {
        private SaveTokenHandler() {
        }

        @Override
        public String resolve(String game, String key, String extra) {
            if (!TextUtils.isEmpty(key)) {
                TokenStore.save(key);
                return key;
            }
            return null;
        }
    }

    /**
     * Acts only by side effect, calling setNeverRemind on the shared GameViewController, and
     * always returns null.
     */
    static class NeverRemindHandler implements LoginEventListener.ValueResolver {
        private NeverRemindHandler() {
        }

        @Override
        public String resolve(String game, String key, String extra) {
            GameViewController.getInstance().setNeverRemind();
            return null;
        }
    }

    /**
     * Stores its first argument as the key and its second as the value, on a dispatcher worker,
     * and returns "doing" at once, before the write has happened, so a read straight after may not
     * see it. CachedValueHandler looks up game + "|" + key, so it finds these entries only if the
     * first argument here already has that joined form.
     */
    static class AsyncSaveHandler implements LoginEventListener.ValueResolver {
        private AsyncSaveHandler() {
        }

        @Override
        public String resolve(final String key, final String value, String extra) {
            if (QQLoginListener.getCache() == null) {
                QQLoginListener.setCache(new ConcurrentHashMap());
            }
            ThreadDispatcher.getInstance().execute(2, new Runnable(){

                @Override
                public void run() {
                    QQLoginListener.saveValue(key, value);
                }
            });
            return "doing";
        }

    }

    /**
     * Cache keys are game + "|" + key; game "g1" and key "k" read "g1|k". Returns null when
     * CollectionUtils reports the cache empty.
     */
    static class CachedValueHandler implements LoginEventListener.ValueResolver {
        private CachedValueHandler() {
        }

        @Override
        public String resolve(String game, String key, String extra) {
            if (!CollectionUtils.isEmpty(QQLoginListener.getCache())) {
                return (String)QQLoginListener.getCache().get(game + "|" + key);
            }
            return null;
        }
    }

    /**
     * Returns null when the game has no session or the session has no login item.
     */
    static class NickHandler implements LoginEventListener.ValueResolver {
        private NickHandler() {
        }

        @Override
        public String resolve(String game, String key, String extra) {
            AppSession session = AppSession.get(game);
            if (session != null) {
                JLoginHistoryItem item = session.getLoginItem();
                if (item != null) {
                    return String.valueOf(item.nick);
                }
                return null;
            }
            return null;
        }
    }

    /**
     * Mirror of NickHandler that returns the login item's uid as text, or null when there is no
     * session or no login item.
     */
    static class UidHandler implements LoginEventListener.ValueResolver {
        private UidHandler() {
        }

        @Override
        public String resolve(String game, String key, String extra) {
            AppSession session = AppSession.get(game);
            if (session != null) {
                JLoginHistoryItem item = session.getLoginItem();
                if (item != null) {
                    return String.valueOf(item.uid);
                }
                return null;
            }
            return null;
        }
    }

}
