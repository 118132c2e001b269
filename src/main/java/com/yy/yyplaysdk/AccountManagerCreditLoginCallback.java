/*
 * Handles the answer to the credential login that AccountManager.login starts for a User. On
 * success it fills the game's history row from the returned UnionUserInfo and the User. It then
 * brings every other history row of the same uid in line and records the owned-account row. Last,
 * it calls the history-row finishLogin. A failure or an empty answer is reported through
 * reportLoginFailure.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.UnionUserInfo;
import com.yy.yyplaysdk.model.UnionUserInfoModel;
import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JOwnedItem;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import okhttp3.Request;

class AccountManagerCreditLoginCallback extends ApiCallback
{
    final AccountManager manager;
    final String identify;
    final User user;
    final SourceState state;
    final LoginType loginType;

    public void onFailure (Request request, IOException ioexception)
    {
        // A network failure reports a fixed message, while a server error reports its own message.
        AccountManager.reportLoginFailure(manager, identify, user.getAccount(), "", "\u767B\u5F55\u5931\u8D25", state);
    }

    public void onReceivedError (int i, String s, String detail)
    {
        AccountManager.reportLoginFailure(manager, identify, user.getAccount(), "", s, state);
    }

    public void onResponse (Object obj)
    {
        obj = (UnionUserInfoModel)obj;
        if (obj != null && ((UnionUserInfoModel) (obj)).getData() != null)
        {
            Object info = ((UnionUserInfoModel) (obj)).getData();
            // The row for this guid and game is fetched by JLoginHistoryItem.info and filled from
            // the session info first, then from the User.
            obj = JLoginHistoryItem.info(((UnionUserInfo) (info)).getGuid(), identify);
            ((JLoginHistoryItem) (obj)).convert(((UnionUserInfo) (info)));
            ((JLoginHistoryItem) (obj)).accounttype = loginType.getBaseType().getValue();
            ((JLoginHistoryItem) (obj)).loginType = loginType.resolve(state, user.getAccountType()).getCode();
            ((JLoginHistoryItem) (obj)).loginName = user.getAccount();
            ((JLoginHistoryItem) (obj)).account = ((JLoginHistoryItem) (obj)).loginName;
            ((JLoginHistoryItem) (obj)).mobile = user.getMobile();
            ((JLoginHistoryItem) (obj)).state = 0;
            JLoginHistoryItem.save(((JLoginHistoryItem) (obj)));
            // Every history row of this uid, for any game, is read so that the new session data
            // and type reach each of them.
            Object rows = JLoginHistoryItem.queryRows(new String[] {
                "uid"
            }, new String[] {
                String.valueOf(((UnionUserInfo) (info)).getGuid())
            });
            JLoginHistoryItem row;
            // The loop's update step sets state 0 on each row after its body runs.
            for (Iterator iterator = ((List) (rows)).iterator(); iterator.hasNext(); row.state = 0)
            {
                row = (JLoginHistoryItem)iterator.next();
                row.convert(((UnionUserInfo) (info)));
                row.accounttype = loginType.getBaseType().getValue();
                row.loginType = loginType.resolve(state, user.getAccountType()).getCode();
                row.mobile = user.getMobile();
            }

            // The rows are saved together after the loop, and their loginName and account are left
            // as they were.
            JLoginHistoryItem.saveRows(((List) (rows)));
            // The owned-account row for the guid is updated from the User before the login is
            // finished.
            JOwnedItem ownedItem = JOwnedItem.info(((UnionUserInfo) (info)).getGuid());
            ownedItem.convert(user);
            JOwnedItem.save(ownedItem);
            // Only the base type is passed on, not the resolved code stored in the row.
            AccountManager.finishLogin(manager, identify, ((JLoginHistoryItem) (obj)), loginType.getBaseType(), state);
            return;
        } else
        {
            onFailure(null, null);
            return;
        }
    }

    AccountManagerCreditLoginCallback (AccountManager manager, Class modelClass, String s, User loginUser, SourceState sourcestate, LoginType logintype)
    {
        super(modelClass);
        this.manager = manager;
        identify = s;
        user = loginUser;
        state = sourcestate;
        loginType = logintype;
    }
}
