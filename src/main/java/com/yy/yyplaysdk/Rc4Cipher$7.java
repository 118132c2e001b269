package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.model.UserModel;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;

import java.io.IOException;

import okhttp3.Request;

class Rc4Cipher$7 extends ApiCallback
{

    final Rc4Cipher cipher;
    final String identify;
    final String account;
    final String code;
    final SourceState state;
    final LoginType loginType;

    public void onFailure (Request request, IOException ioexception)
    {
        Rc4Cipher.reportLoginFailure(cipher, identify, account, code, "\u767B\u5F55\u5931\u8D25", state);
    }

    public void onReceivedError (int i, String s, String detail)
    {
        if (i == -600 && Rc4Cipher.getPendingLogin(cipher) != null)
        {
            Rc4Cipher.getPendingLogin(cipher).cancel();
        }
        Rc4Cipher.reportLoginFailure(cipher, identify, account, "", s, state);
    }

    public void onResponse (Object obj)
    {
        obj = ((UserModel)obj).getData();
        if (obj == null)
        {
            onFailure(null, null);
        } else
        {
            Rc4Cipher.finishLogin(cipher, identify, ((User) (obj)), loginType, state);
        }
    }

    Rc4Cipher$7 (Rc4Cipher rc4cipher, Class modelClass, String s, String accountName, String verifyCode, SourceState sourcestate, LoginType logintype)
    {
        super(modelClass);
        cipher = rc4cipher;
        identify = s;
        account = accountName;
        code = verifyCode;
        state = sourcestate;
        loginType = logintype;
    }
}
