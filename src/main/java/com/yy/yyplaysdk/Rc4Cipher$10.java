package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.model.UserModel;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;

import java.io.IOException;

import okhttp3.Request;

class Rc4Cipher$10 extends ApiCallback
{
    final AccountManager cipher;
    final String identify;

    public void onFailure (Request request, IOException ioexception)
    {
    }

    public void onReceivedError (int i, String message, String detail)
    {
        ToastUtil.show(message);
    }

    public void onResponse (Object obj)
    {
        obj = (UserModel)obj;
        if (obj != null && ((UserModel) (obj)).getData() != null)
        {
            obj = ((UserModel) (obj)).getData();
            AccountManager.finishLogin(cipher, identify, ((User) (obj)), LoginType.LoginType_Phone, SourceState.PhoneRegisterAutoGrabPage);
            return;
        } else
        {
            onFailure(null, null);
            return;
        }
    }

    Rc4Cipher$10 (AccountManager rc4cipher, Class modelClass, String s)
    {
        super(modelClass);
        cipher = rc4cipher;
        identify = s;
    }
}
