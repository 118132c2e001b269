/*
 * Handles the answer to a phone registration sent without an SMS token. A returned User goes to
 * AccountManager.finishLogin as a phone login from the auto-grab page, which then asks for its
 * platform session.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.UserModel;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;

import java.io.IOException;

import okhttp3.Request;

class AccountManagerAutoGrabRegisterCallback extends ApiCallback
{
    final AccountManager manager;
    final String identify;

    /**
     * This does nothing, so a network failure or an empty answer shows no message.
     */
    public void onFailure (Request request, IOException ioexception)
    {
    }

    public void onReceivedError (int i, String message, String detail)
    {
        // The server's message is shown as is, and no login failure is reported.
        ToastUtil.show(message);
    }

    public void onResponse (Object response)
    {
        UserModel model = (UserModel)response;
        if (model != null && model.getData() != null)
        {
            AccountManager.finishLogin(manager, identify, model.getData(), LoginType.LoginType_Phone, SourceState.PhoneRegisterAutoGrabPage);
            return;
        } else
        {
            // An empty answer or an answer with no User takes the silent failure path.
            onFailure(null, null);
            return;
        }
    }

    AccountManagerAutoGrabRegisterCallback (AccountManager manager, Class modelClass, String s)
    {
        super(modelClass);
        this.manager = manager;
        identify = s;
    }
}
