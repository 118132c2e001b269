/*
 * Handles a real-name authentication info request for one game. The game's AppSession receives the
 * returned info, or null when the request fails, the server answers with an error or the answer is
 * empty. Nothing happens when the game has no session.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.RealNameAuthInfoModel;

import java.io.IOException;

import okhttp3.Request;

class AccountManagerRealNameInfoCallback extends ApiCallback
{
    final AccountManager manager;

    final String identify;

    public void onFailure (Request request, IOException ioexception)
    {
        // Network failures and server errors both hand null to the session.
        AppSession notifier = AppSession.get(identify);
        if (notifier != null)
        {
            notifier.setRealNameAuthInfo(null);
        }
    }

    public void onReceivedError (int i, String s, String detail)
    {
        AppSession notifier = AppSession.get(identify);
        if (notifier != null)
        {
            notifier.setRealNameAuthInfo(null);
        }
    }

    public void onResponse (Object response)
    {
        RealNameAuthInfoModel model = (RealNameAuthInfoModel)response;
        if (model == null || model.getData() == null)
        {
            // An empty answer goes through onFailure, so the session sees null just as it does for
            // a network failure.
            onFailure(null, null);
        } else
        {
            AppSession notifier = AppSession.get(identify);
            if (notifier != null)
            {
                notifier.setRealNameAuthInfo(model.getData());
                return;
            }
        }
    }

    AccountManagerRealNameInfoCallback (AccountManager manager, Class modelClass, String s)
    {
        super(modelClass);
        this.manager = manager;
        identify = s;
    }
}
