package com.yy.yyplaysdk;

import java.io.IOException;

import okhttp3.Request;

class Rc4Cipher$2 extends ApiCallback
{
    final Rc4Cipher cipher;

    public void onFailure (Request request, IOException ioexception)
    {
        SdkLogger.debug(Rc4Cipher.getLogTag(cipher), "logout result: failed");
    }

    public void onReceivedError (int i, String s, String detail)
    {
        SdkLogger.debug(Rc4Cipher.getLogTag(cipher), (new StringBuilder()).append("logout result: [errorCode:").append(i).append("],[reason:").append(s).append("]").toString());
    }

    public void onResponse (Object obj)
    {
        SdkLogger.debug(Rc4Cipher.getLogTag(cipher), "logout result: success");
    }

    Rc4Cipher$2 (Rc4Cipher rc4cipher, Class modelClass)
    {
        super(modelClass);
        cipher = rc4cipher;
    }
}
