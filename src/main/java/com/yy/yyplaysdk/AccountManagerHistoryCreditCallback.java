/*
 * Handles the credential half of loginWithHistory, which renews the platform session. If the
 * shared LoginCallback is still pending, it writes the new sid and credit to the game's history
 * row and passes it the stored row through cloneRest. It then saves the row and reports success
 * with it. If the login was already stopped, it reports failure instead. Errors and empty answers
 * report a failure to the aggregator, then to reportLoginFailure.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.UnionUserInfo;
import com.yy.yyplaysdk.model.UnionUserInfoModel;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import java.io.IOException;

import okhttp3.Request;

class AccountManagerHistoryCreditCallback extends ApiCallback
{
    final AccountManager manager;
    final AccountManager.LoginCallback callback;
    final String identify;
    final JLoginHistoryItem sourceItem;
    final SourceState state;
    final JLoginHistoryItem historyItem;

    public void onFailure (Request request, IOException ioexception)
    {
        callback.onFinish(AccountManager.LoginCallback.RESULT_FAILURE, null);
        AccountManager.reportLoginFailure(manager, identify, sourceItem.account, "", "\u767B\u5F55\u5931\u8D25", state);
    }

    public void onReceivedError (int i, String s, String detail)
    {
        callback.onFinish(AccountManager.LoginCallback.RESULT_FAILURE, null);
        AccountManager.reportLoginFailure(manager, identify, sourceItem.account, "", s, state);
    }

    public void onResponse (Object obj)
    {
        obj = (UnionUserInfoModel)obj;
        if (obj != null && ((UnionUserInfoModel) (obj)).getData() != null)
        {
            // A failure from the cookie request clears pending, so a late answer here stores
            // nothing.
            if (callback.isPending())
            {
                Object info = ((UnionUserInfoModel) (obj)).getData();
                obj = JLoginHistoryItem.info(((UnionUserInfo) (info)).getGuid(), identify);
                ((JLoginHistoryItem) (obj)).sid = ((UnionUserInfo) (info)).getSid();
                ((JLoginHistoryItem) (obj)).cookie = ((UnionUserInfo) (info)).getCredit();
                ((JLoginHistoryItem) (obj)).state = 0;
                ((JLoginHistoryItem) (obj)).cloneRest(historyItem);
                JLoginHistoryItem.save(((JLoginHistoryItem) (obj)));
                // This row is the one the aggregator keeps and later passes to finishLogin.
                callback.onFinish(AccountManager.LoginCallback.RESULT_SUCCESS, ((JLoginHistoryItem) (obj)));
                return;
            } else
            {
                // This counts as a failure, so the aggregator never waits on this request.
                callback.onFinish(AccountManager.LoginCallback.RESULT_FAILURE, null);
                return;
            }
        } else
        {
            onFailure(null, null);
            return;
        }
    }

    AccountManagerHistoryCreditCallback (AccountManager manager, Class modelClass, AccountManager.LoginCallback loginCallback, String s, JLoginHistoryItem item, SourceState sourcestate, JLoginHistoryItem savedItem)
    {
        super(modelClass);
        this.manager = manager;
        callback = loginCallback;
        identify = s;
        sourceItem = item;
        state = sourcestate;
        historyItem = savedItem;
    }
}
