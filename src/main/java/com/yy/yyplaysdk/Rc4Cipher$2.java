package com.yy.yyplaysdk;

import java.io.IOException;

import okhttp3.Request;

class Rc4Cipher$2 extends ApiCallback
{
    final AccountManager cipher;

    public void onFailure (Request request, IOException ioexception)
    {
        SdkLogger.debug(AccountManager.getLogTag(cipher), "logout result: failed");
    }

    public void onReceivedError (int i, String s, String detail)
    {
        SdkLogger.debug(AccountManager.getLogTag(cipher), (new StringBuilder()).append("logout result: [errorCode:").append(i).append("],[reason:").append(s).append("]").toString());
    }

    public void onResponse (Object obj)
    {
        SdkLogger.debug(AccountManager.getLogTag(cipher), "logout result: success");
    }

    Rc4Cipher$2 (AccountManager rc4cipher, Class modelClass)
    {
        super(modelClass);
        cipher = rc4cipher;
    }
}
