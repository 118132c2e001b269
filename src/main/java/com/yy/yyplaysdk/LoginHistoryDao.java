/*
 * A singleton over the JLoginHistoryItem table and over the real-name gate of logins. Lookups
 * query rows by the game column, and findItem prefers a live session's item. holdForRealName and
 * onRealNameVerified work as a pair through pendingLogin and checkedLogin. The first parks a login
 * and starts a status query; the second releases the parked login to session.onLoginRes and marks
 * it as checked.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.RealNameAuthInfo;
import com.yy.yyplaysdk.model.RealNameAuthInfoModel;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.Request;

/**
 * Reads and keeps the login history of the games.
 */
public class LoginHistoryDao {
    private static final LoginHistoryDao instance = new LoginHistoryDao();

    /**
     * The login that waits for its account's real-name verification, and the one let through.
     */
    public JLoginHistoryItem pendingLogin;
    /**
     * The item released by onRealNameVerified. It is compared by identity, so only that very
     * object passes holdForRealName once without a new query.
     */
    private JLoginHistoryItem checkedLogin;

    public static LoginHistoryDao getInstance() {
        return instance;
    }

    public static LoginHistoryDao getCurrent() {
        // Returns the same object as getInstance.
        return instance;
    }

    /**
     * The login item of the game appId: its session's, else the last one stored.
     */
    public JLoginHistoryItem findItem(String appId) {
        AppSession session = AppSession.get(appId);
        // The session's item wins even when a newer row is stored.
        return session != null && session.getLoginItem() != null ? session.getLoginItem() : findByAppId(appId);
    }

    /**
     * Where the game asks for real-name verification, a login waits for the account's status:
     * verified, or no answer, lets it go on; not verified (-650) opens the real-name form in
     * login mode, whose success calls onRealNameVerified. Returns true while the login waits.
     */
    public boolean holdForRealName(final AppSession session, final JLoginHistoryItem item) {
        // Any call that is not held clears checkedLogin, so a released item's pass is used at most
        // once. Example: onRealNameVerified sets checkedLogin to item A; if A is brought back
        // here, this returns false and clears the mark.
        if (item == checkedLogin || session.getConfig() == null || !session.getConfig().forceRealName) {
            checkedLogin = null;
            return false;
        }
        pendingLogin = item;
        // The session is pointed at the waiting uid before the query starts.
        session.setLoginItem(item.uid);
        new ApiService().queryRealName(item.uid, new ApiCallback<RealNameAuthInfoModel>(RealNameAuthInfoModel.class) {
            @Override
            public void onFailure(Request request, IOException e) {
                // A network failure lets the login go on instead of blocking it.
                onRealNameVerified(session.getAppId());
            }

            @Override
            public void onReceivedError(int code, String msg, String data) {
                if (code != -650) {
                    onRealNameVerified(session.getAppId());
                    return;
                }
                // An empty auth info is stored in place of a real answer before the form opens.
                session.setRealNameAuthInfo(new RealNameAuthInfo());
                RealNameDialogManager.getInstance().show(session.getAppId(), true);
            }

            @Override
            public void onResponse(RealNameAuthInfoModel model) {
                session.setRealNameAuthInfo(model.getData());
                // Missing data, or any status other than 1, opens the form.
                if (model.getData() != null && model.getData().getAuthStatus() == 1) {
                    onRealNameVerified(session.getAppId());
                } else {
                    RealNameDialogManager.getInstance().show(session.getAppId(), true);
                }
            }
        });
        return true;
    }

    /**
     * The waiting login of appId goes on to the game.
     */
    public void onRealNameVerified(String appId) {
        JLoginHistoryItem item = pendingLogin;
        AppSession session = AppSession.get(appId);
        // With nothing pending, or with no session for the game, the call does nothing and
        // pendingLogin stays as it was.
        if (item == null || session == null) {
            return;
        }
        // Cleared before onLoginRes runs, so a call that re-enters this method finds nothing
        // pending.
        pendingLogin = null;
        checkedLogin = item;
        session.onLoginRes(true, item.loginType, item);
    }

    /**
     * The last login in the game appId (the row with the latest ts), or null when it has none.
     */
    public JLoginHistoryItem findByAppId(String appId) {
        List<JLoginHistoryItem> rows = JLoginHistoryItem.queryRows(new String[]{"game"}, new String[]{appId});
        JLoginHistoryItem last = null;
        for (JLoginHistoryItem row : rows) {
            // The strict > keeps the first of equal timestamps: rows with ts 5, 9, 9 give the
            // first row with 9, and no rows give null.
            if (last == null || row.ts > last.ts) {
                last = row;
            }
        }
        return last;
    }

    /**
     * The logins of the game appId with an account name, newest first.
     */
    public List<JLoginHistoryItem> getHistory(String appId) {
        List<JLoginHistoryItem> rows = new ArrayList<>();
        for (JLoginHistoryItem row : JLoginHistoryItem.queryRows(new String[]{"game"}, new String[]{appId})) {
            // Rows with a null or empty account name are left out.
            if (row.account != null && row.account.length() > 0) {
                rows.add(row);
            }
        }
        Collections.sort(rows, new AccountManagerHistoryComparator(AccountManager.getInstance()));
        return rows;
    }

    /**
     * The QQ authorisation for the game tag: logs in with it, unless it could not be read.
     */
    public void onQQLoginResp(String tag, String accessToken, String openId) {
        // A missing token or open id shows a fixed toast and starts no login.
        if (accessToken == null || openId == null) {
            ToastUtil.show("\u6388\u6743\u5931\u8D25");
            return;
        }
        // tag is passed on to AccountManager together with the QQ login type.
        AccountManager.getInstance().loginWithOAuth(tag, LoginType.LoginType_QQ, accessToken, openId);
    }
}
