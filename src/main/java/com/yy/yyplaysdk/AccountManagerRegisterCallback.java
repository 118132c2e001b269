/*
 * Turns the platform server's answer to an account registration into either the end of a login or
 * a reported failure. ApiClient calls one of the three callback methods on the main thread. A
 * UserModel with user data finishes the login through AccountManager, using the login type and
 * source state kept from construction. An answer with no data, or no answer at all, reports a
 * login failure with a fixed message.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.UserModel;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;

import java.io.IOException;

import okhttp3.Request;

class AccountManagerRegisterCallback extends ApiCallback
{

    final AccountManager manager;
    final String identify;
    final String account;
    final String code;
    final LoginType loginType;
    final SourceState state;

    public void onFailure (Request request, IOException ioexception)
    {
        // The failure is always reported with SourceState.AccountRegisterPage as its source,
        // whatever state was given at construction.
        AccountManager.reportLoginFailure(manager, identify, account, code, "\u767B\u5F55\u5931\u8D25", SourceState.AccountRegisterPage);
    }

    public void onReceivedError (int i, String s, String detail)
    {
        // A -600 error also cancels the registration still pending at the manager. Every error
        // code, -600 included, then shows the server's message as a toast.
        if (i == -600 && AccountManager.getPendingRegister(manager) != null)
        {
            AccountManager.getPendingRegister(manager).cancel();
        }
        ToastUtil.show(s);
    }

    public void onResponse (Object response)
    {
        UserModel model = (UserModel)response;
        // A null model or a model without data is treated like a network failure, so onFailure
        // reports it.
        if (model == null || model.getData() == null)
        {
            onFailure(null, null);
            return;
        } else
        {
            AccountManager.finishLogin(manager, identify, model.getData(), loginType, state);
            return;
        }
    }

    AccountManagerRegisterCallback (AccountManager manager, Class modelClass, String s, String accountName, String verifyCode, LoginType logintype, SourceState sourcestate)
    {
        super(modelClass);
        this.manager = manager;
        identify = s;
        account = accountName;
        code = verifyCode;
        loginType = logintype;
        state = sourcestate;
    }
}
