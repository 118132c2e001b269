/*
 * Handles the server's answer to a login request made through AccountManager. User data in the
 * UserModel finishes the login with the login type and source state kept from construction. No
 * user data, or no answer, reports a login failure with a fixed message and the kept state.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.model.UserModel;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;

import java.io.IOException;

import okhttp3.Request;

class AccountManagerUserLoginCallback extends ApiCallback
{

    final AccountManager manager;
    final String identify;
    final String account;
    final String code;
    final SourceState state;
    final LoginType loginType;

    public void onFailure (Request request, IOException ioexception)
    {
        AccountManager.reportLoginFailure(manager, identify, account, code, "\u767B\u5F55\u5931\u8D25", state);
    }

    public void onReceivedError (int i, String s, String detail)
    {
        // A -600 error first cancels the login still pending at the manager. Every error is then
        // reported as a failure with the server's message, and with an empty string in place of
        // the verify code.
        if (i == -600 && AccountManager.getPendingLogin(manager) != null)
        {
            AccountManager.getPendingLogin(manager).cancel();
        }
        AccountManager.reportLoginFailure(manager, identify, account, "", s, state);
    }

    public void onResponse (Object response)
    {
        // The cast and getData run before any check, so only a missing user inside a present
        // UserModel reaches onFailure.
        User user = ((UserModel)response).getData();
        if (user == null)
        {
            onFailure(null, null);
        } else
        {
            AccountManager.finishLogin(manager, identify, user, loginType, state);
        }
    }

    AccountManagerUserLoginCallback (AccountManager manager, Class modelClass, String s, String accountName, String verifyCode, SourceState sourcestate, LoginType logintype)
    {
        super(modelClass);
        this.manager = manager;
        identify = s;
        account = accountName;
        code = verifyCode;
        state = sourcestate;
        loginType = logintype;
    }
}
