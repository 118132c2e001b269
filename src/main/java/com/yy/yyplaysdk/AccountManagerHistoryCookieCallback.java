/*
 * Handles the cookie half of loginWithHistory. Success copies the returned account and cookie into
 * every owned-account row of that uid and counts one success on the shared LoginCallback. Failure
 * counts a failure there first, then reports it. Server error code -617 also wipes the stored
 * credential and session id from the history row and the owned row, and sends the game back to the
 * login screen.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.model.UserModel;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JOwnedItem;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Request;

class AccountManagerHistoryCookieCallback extends ApiCallback
{
    final AccountManager manager;
    final AccountManager.LoginCallback callback;
    final String identify;
    final JLoginHistoryItem sourceItem;
    final SourceState state;
    final JLoginHistoryItem historyItem;

    public void onFailure (Request request, IOException ioexception)
    {
        // The failure reaches the aggregator first, which stops the pending login, so the other
        // request's success cannot finish it.
        callback.onFinish(AccountManager.LoginCallback.RESULT_FAILURE, null);
        AccountManager.reportLoginFailure(manager, identify, sourceItem.account, "", "\u767B\u5F55\u5931\u8D25", state);
    }

    public void onReceivedError (int i, String s, String detail)
    {
        callback.onFinish(AccountManager.LoginCallback.RESULT_FAILURE, null);
        AccountManager.reportLoginFailure(manager, identify, sourceItem.account, "", s, state);
        // Only code -617 clears the stored credential; other errors leave the row as it is.
        if (i == -617)
        {
            // The row is marked state 1 like a logged-out row, and the owned row loses its cookie
            // too, so neither keeps the rejected credential.
            historyItem.setValue("cookie", "");
            historyItem.setValue("sid", "");
            historyItem.setValue("state", 1);
            JLoginHistoryItem.save(historyItem);
            JOwnedItem ownedItem = JOwnedItem.info(historyItem.uid);
            ownedItem.setValue("cookie", "");
            JOwnedItem.save(ownedItem);
            AccountManager.restartLogin(manager, identify);
        }
    }

    public void onResponse (Object response)
    {
        UserModel model = (UserModel)response;
        if (model == null || model.getData() == null)
        {
            // An empty answer is handled as a network failure.
            onFailure(null, null);
        } else
        {
            User user = model.getData();
            Iterator rows = JOwnedItem.queryRows(new String[] {
                "uid"
            }, new String[] {
                String.valueOf(user.getUid())
            }).iterator();
            do
            {
                if (!rows.hasNext())
                {
                    break;
                }
                JOwnedItem ownedItem = (JOwnedItem)rows.next();
                ownedItem.account = user.getAccount();
                ownedItem.cookie = user.getCookie();
                JOwnedItem.save(ownedItem);
            } while (true);
            // No row is passed here, because the credit callback supplies the row that finishLogin
            // will use.
            callback.onFinish(AccountManager.LoginCallback.RESULT_SUCCESS, null);
        }
    }

    AccountManagerHistoryCookieCallback (AccountManager manager, Class modelClass, AccountManager.LoginCallback loginCallback, String s, JLoginHistoryItem item, SourceState sourcestate, JLoginHistoryItem savedItem)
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
