/*
 * Joins the two history-login requests. It counts their successes and keeps the row the credit
 * request supplies. Once both succeed, it calls the history-row finishLogin; the first failure
 * ends it instead. The pending flag is what both callbacks check, and it never turns back to true.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

class AccountManagerHistoryLoginCallback
    implements AccountManager.LoginCallback
{
    final AccountManager manager;

    private JLoginHistoryItem loginItem;

    private boolean pending;

    final String identify;

    final LoginType loginType;

    private int successCount;

    final SourceState state;

    @Override
    public boolean isPending ()
    {
        return pending;
    }

    // completes the login once both requests have succeeded; any failure stops it
    @Override
    public void onFinish (int result, JLoginHistoryItem item)
    {
        // Once pending is false, every later result is ignored, so finishLogin runs at most once.
        if (pending)
        {
            // The count, the flag and the row are changed under this object's lock.
            synchronized (this)
            {
                switch (result)
                {
                default:
                    break;

                case RESULT_SUCCESS:
                    successCount = successCount + 1;
                    break;

                case RESULT_FAILURE:
                    pending = false;
                    break;
                }
                // A null row, such as the cookie request's, keeps the row already stored.
                if (item != null)
                {
                    loginItem = item;
                }
                // Example: a cookie success makes the count 1, and a credit success with its row
                // makes 2, so the login finishes with that row in either order.
                if (successCount == 2)
                {
                    pending = false;
                    AccountManager.finishLogin(manager, identify, loginItem, loginType.getBaseType(), state);
                }
            }
        }
    }


    AccountManagerHistoryLoginCallback (AccountManager manager, String s, LoginType logintype, SourceState sourcestate)
    {
        super();
        this.manager = manager;
        identify = s;
        loginType = logintype;
        state = sourcestate;
        successCount = 0;
        pending = true;
    }
}
