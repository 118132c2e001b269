package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.model.UserModel;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;

import java.io.IOException;

import okhttp3.Request;

class Rc4Cipher$7 extends ApiCallback
{

    final AccountManager cipher;
    final String identify;
    final String account;
    final String code;
    final SourceState state;
    final LoginType loginType;

    public void onFailure (Request request, IOException ioexception)
    {
        AccountManager.reportLoginFailure(cipher, identify, account, code, "\u767B\u5F55\u5931\u8D25", state);
    }

    public void onReceivedError (int i, String s, String detail)
    {
        if (i == -600 && AccountManager.getPendingLogin(cipher) != null)
        {
            AccountManager.getPendingLogin(cipher).cancel();
        }
        AccountManager.reportLoginFailure(cipher, identify, account, "", s, state);
    }

    public void onResponse (Object obj)
    {
        obj = ((UserModel)obj).getData();
        if (obj == null)
        {
            onFailure(null, null);
        } else
        {
            AccountManager.finishLogin(cipher, identify, ((User) (obj)), loginType, state);
        }
    }

    Rc4Cipher$7 (AccountManager rc4cipher, Class modelClass, String s, String accountName, String verifyCode, SourceState sourcestate, LoginType logintype)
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
