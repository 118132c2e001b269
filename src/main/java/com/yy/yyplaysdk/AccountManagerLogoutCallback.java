/*
 * Logs the answer to a logout request at debug level under AccountManager's tag. Nothing else
 * depends on this answer, since logout has already updated the history row.
 */
package com.yy.yyplaysdk;

import java.io.IOException;

import okhttp3.Request;

class AccountManagerLogoutCallback extends ApiCallback
{
    final AccountManager manager;

    public void onFailure (Request request, IOException ioexception)
    {
        SdkLogger.debug(AccountManager.getLogTag(manager), "logout result: failed");
    }

    public void onReceivedError (int code, String message, String detail)
    {
        // Server errors log their code and message, but not the detail.
        SdkLogger.debug(AccountManager.getLogTag(manager), "logout result: [errorCode:" + code + "],[reason:" + message + "]");
    }

    public void onResponse (Object response)
    {
        SdkLogger.debug(AccountManager.getLogTag(manager), "logout result: success");
    }

    AccountManagerLogoutCallback (AccountManager manager, Class modelClass)
    {
        super(modelClass);
        this.manager = manager;
    }
}
