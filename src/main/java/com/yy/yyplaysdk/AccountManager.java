/*
 * Starts each login, registration and logout as an ApiService request. Each request gets a
 * callback object that carries the game id, the account and the source screen. This class also
 * holds the shared history-row and session steps that those callbacks call back into. A single
 * instance is kept, and its pending SMS countdown fields are the state it shares with the
 * callbacks. Logins end in one of two finishLogin methods. The User one asks for the platform
 * session first. The history-row one stores the row and hands it to the game's AppSession.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.UnionUserInfoModel;
import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.model.UserModel;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.protocol.LocalLoginType;
import com.yy.yyplaysdk.serversdk.protocol.LocalPush;
import com.yy.yyplaysdk.serversdk.protocol.LocalPushType;
import com.yy.yyplaysdk.serversdk.protocol.LocalResult;

/**
 * The account operations of the login and register screens. A login ends in finishLogin: the
 * platform session is stored in the history, and the game's session takes it and tells the app.
 * The answers are handled by the AccountManager...Callback classes.
 */
public class AccountManager {
    /**
     * An eagerly created singleton: every screen and callback uses this one object, so
     * pendingLogin and pendingRegister are shared by all of them.
     */
    private static final AccountManager instance = new AccountManager();

    private final SdkLogger.Tag logTag = SdkLogger.Tag.of("AccountManager");
    /**
     * The SMS countdown of the phone login or registration under way; a demand for a picture
     * code (-600) cancels it, so that a new code can be asked with the picture code.
     */
    public SmsCountdown pendingLogin;
    /**
     * The registration counterpart of pendingLogin, read through getPendingRegister.
     */
    public SmsCountdown pendingRegister;

    public static AccountManager getInstance() {
        return instance;
    }

    public void loginWithPassword(String gameId, String account, String password) {
        // The callback gets an empty SMS token, since a password login has none.
        new ApiService().accountLogin(gameId, account, password, new AccountManagerUserLoginCallback(this, UserModel.class, gameId, account, "",
                SourceState.AccountLoginPage, LoginType.LoginType_Account));
    }

    /**
     * Registers account with password (the register screen) and logs the new account in.
     */
    public void registerAccount(String gameId, String account, String password) {
        // Unlike the login callbacks, this callback takes the login type before the source state,
        // so the argument order must be kept when changing it.
        new ApiService().registerAccount(gameId, account, password, new AccountManagerRegisterCallback(this, UserModel.class, gameId, account, "",
                LoginType.LoginType_Account, SourceState.AccountRegisterPage));
    }

    /**
     * Registers phone, read from the device, with password and logs the new account in.
     */
    public void registerWithPassword(String gameId, String phone, String password) {
        // No SMS token or picture code is sent, and the auto-grab callback finishes the login as a
        // phone login.
        new ApiService().registerPhone(gameId, phone, password, null, null, new AccountManagerAutoGrabRegisterCallback(this, UserModel.class, gameId));
    }

    /**
     * Registers the phone that smsToken checked with password and logs the new account in.
     */
    public void registerWithSmsToken(String gameId, String phone, String password, String smsToken, String picCode) {
        // Both smsToken and picCode go to the server, and the callback finishes the login on
        // success.
        new ApiService().registerPhone(gameId, phone, password, smsToken, picCode, new AccountManagerSmsTokenRegisterCallback(this, UserModel.class, gameId));
    }

    /**
     * The password of the login in the user center (SdkContext) changed, so its credential is
     * void: the stored credential is dropped and the login screen comes back.
     */
    public void clear() {
        // The current game's session is found by the game id held in SdkContext.
        String gameId = SdkContext.getInstance().gameId;
        AppSession session = AppSession.get(gameId);
        if (session != null && session.getLoginItem() != null) {
            JLoginHistoryItem item = session.getLoginItem();
            // Emptying the cookie and setting state 1 keeps the row in the history but without a
            // usable credential; finishLogin sets state back to 0 on a later login.
            item.cookie = "";
            item.state = 1;
            JLoginHistoryItem.save(item);
        }
        // This runs even with no session or no stored login, and restartLogin itself does nothing
        // without a session.
        restartLogin(this, gameId);
    }

    /**
     * Logs in phone's account with the token of its checked SMS code.
     */
    public void loginWithSmsToken(String gameId, String phone, String smsToken) {
        // The countdown is remembered before the request so the callback can reach it; finishLogin
        // clears it once a login succeeds.
        pendingLogin = SmsCountdown.getInstance();
        new ApiService().smsLogin(gameId, phone, smsToken, new AccountManagerUserLoginCallback(this, UserModel.class, gameId, phone, smsToken,
                SourceState.PhoneLoginPage, LoginType.LoginType_Phone));
    }

    /**
     * Logs in with a QQ (access token, openId) or WeChat (code) authorisation.
     */
    public void loginWithOAuth(String gameId, LoginType type, String token, String openId) {
        // Any type other than QQ is sent as "wx", and openId is also passed to the callback as the
        // account shown in failure reports.
        new ApiService().oauthLogin(gameId, type == LoginType.LoginType_QQ ? "qq" : "wx", token, openId, new AccountManagerUserLoginCallback(this,
                UserModel.class, gameId, openId, "", SourceState.ThirdPartyLogin, type));
    }

    /**
     * Logs in again with a stored login's credential: the account (cookie login) and the
     * platform session (credential login) are asked at once, and the login ends when both
     * answered. A UDB login has only its session to renew.
     */
    public void loginWithHistory(String gameId, JLoginHistoryItem item, SourceState state) {
        // A UDB row skips both requests here and goes to UdbLoginHelper.
        if (item.loginType == LoginType.LoginType_UDB.getValue()) {
            new UdbLoginHelper().login(gameId, item);
            return;
        }
        // An unknown stored type code falls back to account login.
        LoginType type = LoginType.of(item.loginType);
        // One aggregator is shared by both callbacks, and it finishes the login only after both
        // report success.
        LoginCallback callback = new AccountManagerHistoryLoginCallback(this, gameId, type != null ? type : LoginType.LoginType_Account, state);
        ApiService api = new ApiService();
        // The same cookie goes to both requests. The row is passed twice: once as the source for
        // failure reports and once as the row to update.
        api.cookieLogin(gameId, item.cookie, new AccountManagerHistoryCookieCallback(this, UserModel.class, callback, gameId, item, state, item));
        api.creditLogin(gameId, item.cookie, new AccountManagerHistoryCreditCallback(this, UnionUserInfoModel.class, callback, gameId, item, state, item));
    }

    /**
     * Takes a platform account to its session (credential login) and finishes the login.
     */
    public void login(String gameId, User user, LoginType loginType, SourceState state) {
        // The User's cookie is exchanged for session data. The callback writes the history and
        // owned rows and then calls the history-row finishLogin.
        new ApiService().creditLogin(gameId, user.getCookie(), new AccountManagerCreditLoginCallback(this, UnionUserInfoModel.class, gameId, user, state, loginType));
    }

    /**
     * Ends item's login at the server and in the history.
     */
    public void logout(String gameId, JLoginHistoryItem item) {
        // The server answer is only logged. The row is marked state 1 and saved right away,
        // without waiting for that answer.
        new ApiService().logout(gameId, item.cookie, new AccountManagerLogoutCallback(this, String.class));
        item.state = 1;
        JLoginHistoryItem.save(item);
    }

    /**
     * The user left item's account in the user center: its login ends and the game gets the
     * logout result, so that it can log in anew.
     */
    public void logout(JLoginHistoryItem item) {
        // item.game serves as the game id for the server logout.
        logout(item.game, item);
        AppSession session = AppSession.get(item.game);
        if (session != null) {
            session.clearLogin();
            // The game receives a logout result of success with code 0.
            LocalResult result = new LocalResult.Builder().success(true).code(0).build();
            session.push(new LocalPush.Builder().pushType(LocalPushType.PushType_LogoutResult).result(result).build());
        }
    }

    /**
     * Forgets item's account on this device.
     */
    public void remove(JLoginHistoryItem item) {
        // The row is matched on its key columns, with uid and game given in that order.
        DataCenterSql.getDb().delete(JLoginHistoryItem.TABLE, JLoginHistoryItem.KEYS, new Object[]{item.uid, item.game});
    }

    static void finishLogin(AccountManager manager, String gameId, User user, LoginType loginType, SourceState state) {
        // This takes a User to its session by way of login; the history-row overload below runs
        // only when that credential login succeeds.
        manager.login(gameId, user, loginType, state);
    }

    static void finishLogin(AccountManager manager, String gameId, JLoginHistoryItem item, LocalLoginType type, SourceState state) {
        // Sets ts to the current time on success, which is the value
        // AccountManagerHistoryComparator sorts by, newest first.
        SdkLogger.info(manager.logTag, "login done game:" + gameId + " uid:" + item.uid + " type:" + type + " from:" + state);
        // Any SMS countdown is dropped once a login is done.
        manager.pendingLogin = null;
        item.state = 0;
        item.ts = System.currentTimeMillis();
        JLoginHistoryItem.save(item);
        AppSession session = AppSession.get(gameId);
        if (session != null) {
            session.onLoginRes(true, item.loginType, item);
        }
    }

    static void reportLoginFailure(AccountManager manager, String gameId, String account, String code, String reason, SourceState state) {
        SdkLogger.info(manager.logTag, "login failed game:" + gameId + " account:" + account + " from:" + state + " " + reason);
        // The failure is reported to the module registry with zeros and the reason, and the reason
        // is shown as a toast.
        ModuleRegistry.getInstance().reportLogin(gameId, 0, 0, reason, 0);
        ToastUtil.show(reason);
    }

    /**
     * The stored credential no longer works: back to the login screen.
     */
    static void restartLogin(AccountManager manager, String gameId) {
        // Nothing happens without a session for gameId.
        AppSession session = AppSession.get(gameId);
        if (session != null) {
            session.clearLogin();
            session.showLogin();
        }
    }

    /**
     * These static accessors let the callback classes read the fields and the log tag.
     */
    static SmsCountdown getPendingLogin(AccountManager manager) {
        return manager.pendingLogin;
    }

    static SmsCountdown getPendingRegister(AccountManager manager) {
        return manager.pendingRegister;
    }

    static SdkLogger.Tag getLogTag(AccountManager manager) {
        return manager.logTag;
    }

    /**
     * The contract between the two history requests and their aggregator. Each request reports
     * RESULT_SUCCESS or RESULT_FAILURE through onFinish, and isPending tells a late answer whether
     * the login is still open.
     */
    interface LoginCallback {
        static final int RESULT_SUCCESS = 1;
        static final int RESULT_FAILURE = 2;

        boolean isPending();

        void onFinish(int result, JLoginHistoryItem item);
    }
}
