package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.RealNameAuthInfoModel;

import java.io.IOException;

import okhttp3.Request;

class Rc4Cipher$3 extends ApiCallback
{
    final AccountManager cipher;

    final String identify;

    public void onFailure (Request request, IOException ioexception)
    {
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

    public void onResponse (Object obj)
    {
        obj = (RealNameAuthInfoModel)obj;
        if (obj == null || ((RealNameAuthInfoModel) (obj)).getData() == null)
        {
            onFailure(null, null);
        } else
        {
            AppSession notifier = AppSession.get(identify);
            if (notifier != null)
            {
                notifier.setRealNameAuthInfo(((RealNameAuthInfoModel) (obj)).getData());
                return;
            }
        }
    }

    Rc4Cipher$3 (AccountManager rc4cipher, Class modelClass, String s)
    {
        super(modelClass);
        cipher = rc4cipher;
        identify = s;
    }
}
