/*
 * Completes a login through the union account service for a game and writes the result into the
 * local login history. loginUnion exchanges a UDB login ack and token for union user info, while
 * refreshUnionLogin reuses the stored cookie credential of an existing history item. In both, a
 * successful response refreshes the sid, credit and state on every history row for the returned
 * guid, and switchLoginItem then makes the game's row the session's login item. Failures show a
 * toast and cancel the SMS countdown; on refresh they also log out a logged-in session and show
 * the login screen again.
 */
package com.yy.yyplaysdk;

import com.yy.android.udbopensdk.entity.LoginAck2;
import com.yy.yyplaysdk.loginregister.activity.PayActivity;
import com.yy.yyplaysdk.loginregister.browser.WebWindow;
import com.yy.yyplaysdk.model.UnionUserInfo;
import com.yy.yyplaysdk.model.UnionUserInfoModel;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.protocol.LocalLoginType;

import java.io.IOException;

import okhttp3.Request;

public class UnionLoginManager {
    /**
     * Sends the ack's yyuid and udbuid with the token. On success, the game's row for the returned
     * guid is obtained through info, filled with the nick and the ack's passport as login name,
     * saved and switched to. The countdown is cancelled on every outcome.
     */
    public void loginUnion(final String game, String channel, final LoginAck2 loginAck, String token, String extraInfo, final String nick) {
        new ApiService().unionLogin(game, channel, token, String.valueOf(loginAck.yyuid), String.valueOf(loginAck.loginData.udbuid), extraInfo, new ApiCallback(UnionUserInfoModel.class){

            @Override
            public void onFailure(Request request, IOException iOException) {
                ToastUtil.show("\u8bf7\u6c42\u8d85\u65f6");
                SmsCountdown.getInstance().cancel();
                StringBuilder stringBuilder = new StringBuilder().append("YY\u8D26\u53F7\u4E92\u8054\u5931\u8D25\uFF1A");
                String message = iOException == null ? "" : iOException.getMessage();
                SdkLogger.error(stringBuilder.append(message).toString());
            }

            @Override
            public void onResponse(Object object) {
                SmsCountdown.getInstance().cancel();
                // A null body, or a body without data, ends here with only a toast, and no history
                // row is touched.
                if (object == null || ((UnionUserInfoModel)object).getData() == null) {
                    ToastUtil.show("\u6570\u636E\u5F02\u5E38");
                    return;
                }
                UnionLoginManager.this.updateHistoryRows(((UnionUserInfoModel)object).getData(), game);
                JLoginHistoryItem item = JLoginHistoryItem.info(((UnionUserInfoModel)object).getData().getGuid(), game);
                UnionLoginManager.this.updateHistoryItem(item, ((UnionUserInfoModel)object).getData(), nick, loginAck.loginData.passport);
                UnionLoginManager.this.switchLoginItem(game, item);
            }

            @Override
            public void onReceivedError(int code, String message, String detail) {
                SmsCountdown.getInstance().cancel();
                ToastUtil.show(message);
            }
        });
    }

    public void refreshUnionLogin(final String game, final JLoginHistoryItem item) {
        // Logs in again with the item's stored cookie. Any failure, including an empty response,
        // leaves a logged-in session logged out and showing the login screen.
        new ApiService().creditLogin(game, item.cookie, new ApiCallback(UnionUserInfoModel.class){

            @Override
            public void onFailure(Request request, IOException iOException) {
                ToastUtil.show("\u8bf7\u6c42\u8d85\u65f6");
                SmsCountdown.getInstance().cancel();
                AppSession appSession = AppSession.get(game);
                if (appSession != null && appSession.isLoggedIn()) {
                    appSession.clearLogin();
                    appSession.showLogin();
                }
                StringBuilder stringBuilder = new StringBuilder().append("\u7EDF\u4E00\u51ED\u8BC1\u767B\u5F55\u5931\u8D25\uFF1A");
                String message = iOException == null ? "" : iOException.getMessage();
                SdkLogger.error(stringBuilder.append(message).toString());
            }

            @Override
            public void onResponse(Object object) {
                if (object == null || ((UnionUserInfoModel)object).getData() == null) {
                    // Routes an empty response through the failure path with null arguments, so
                    // the user sees the timeout toast and the log line carries an empty message.
                    this.onFailure(null, null);
                    return;
                }
                UnionLoginManager.this.updateLoginItem(game, item, ((UnionUserInfoModel)object).getData());
                UnionLoginManager.this.switchLoginItem(game, item);
            }

            @Override
            public void onReceivedError(int code, String message, String detail) {
                ToastUtil.show(message);
                SmsCountdown.getInstance().cancel();
                StatsReporter.report("UdbLoginFail", detail);
                AppSession appSession = AppSession.get(game);
                if (appSession != null && appSession.isLoggedIn()) {
                    appSession.clearLogin();
                    appSession.showLogin();
                }
            }
        });
    }

    /**
     * Marks the row with account type Type_YY, login type LoginType_UDB, platform 102 and state 0,
     * then saves it. Both account and nick are set to the given nick.
     */
    private JLoginHistoryItem updateHistoryItem(JLoginHistoryItem item, UnionUserInfo unionUserInfo, String nick, String loginName) {
        item.convert(unionUserInfo);
        item.nick = nick;
        item.loginPlatform = 102;
        item.accounttype = LocalLoginType.Type_YY.getValue();
        item.loginType = LoginType.LoginType_UDB.getValue();
        item.account = nick;
        item.loginName = loginName;
        item.state = 0;
        JLoginHistoryItem.save(item);
        return item;
    }

    /**
     * Refreshes all rows for the guid, then copies the new sid, credit, state and time onto the
     * passed item in memory without saving it in this method. When the item was recorded for
     * another game, the current game's row is obtained through info and filled with the item's
     * account and login name. For example, an item from game A refreshed under game B also yields
     * a saved row for B.
     */
    void updateLoginItem(String game, JLoginHistoryItem item, UnionUserInfo unionUserInfo) {
        this.updateHistoryRows(unionUserInfo, game);
        item.sid = unionUserInfo.getSid();
        item.cookie = unionUserInfo.getCredit();
        item.state = 0;
        item.ts = System.currentTimeMillis();
        if (!item.game.equals(game)) {
            this.updateHistoryItem(JLoginHistoryItem.info(unionUserInfo.getGuid(), game), unionUserInfo, item.account, item.loginName);
        }
    }

    private void updateHistoryRows(UnionUserInfo unionUserInfo, String game) {
        // Matches rows whose uid equals the guid, across all games. Every match gets the new sid,
        // credit and state, but only rows whose game equals the current one, ignoring case, get a
        // new timestamp. Rows for games A and B that share a guid are both refreshed, while only
        // A's time moves when logging into A.
        for (JLoginHistoryItem item : JLoginHistoryItem.queryRows(new String[]{"uid"}, new String[]{String.valueOf(unionUserInfo.getGuid())})) {
            item.sid = unionUserInfo.getSid();
            item.cookie = unionUserInfo.getCredit();
            item.state = 0;
            if (game.equalsIgnoreCase(item.game)) {
                item.ts = System.currentTimeMillis();
            }
            JLoginHistoryItem.save(item);
        }
    }

    /**
     * Sets the item's uid as the session's current login before signalling onUdbLoginSuccess with
     * the same item.
     */
    void switchLoginItem(String game, JLoginHistoryItem item) {
        AppSession appSession = AppSession.get(game);
        appSession.setLoginItem(item.uid);
        appSession.onUdbLoginSuccess(item);
    }

    public static class PayRedirectListener implements RealNameFormFragment.RedirectListener {
        public PayRedirectListener() {
        }

        /**
         * Consumes only URLs that start with the pay redirect prefix, closing the window with
         * result code 257 and returning true. Any other URL returns false, leaving it to the
         * caller.
         */
        @Override
        public boolean handleRedirect(WebWindow webWindow, String url) {
            if (url.startsWith(PayActivity.PAY_REDIRECT)) {
                webWindow.setResult(257);
                webWindow.finish();
                return true;
            }
            return false;
        }
    }

}
