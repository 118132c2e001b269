package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.model.UserModel;
import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;

import java.io.IOException;

import okhttp3.Request;

class Rc4Cipher$9 extends ApiCallback
{

    final AccountManager cipher;
    final String identify;
    final String account;
    final String code;
    final LoginType loginType;
    final SourceState state;

    public void onFailure (Request request, IOException ioexception)
    {
        AccountManager.reportLoginFailure(cipher, identify, account, code, "\u767B\u5F55\u5931\u8D25", SourceState.AccountRegisterPage);
    }

    public void onReceivedError (int i, String s, String detail)
    {
        if (i == -600 && AccountManager.getPendingRegister(cipher) != null)
        {
            AccountManager.getPendingRegister(cipher).cancel();
        }
        ToastUtil.show(s);
    }

    public void onResponse (Object obj)
    {
        obj = (UserModel)obj;
        if (obj == null || ((UserModel) (obj)).getData() == null)
        {
            onFailure(null, null);
            return;
        } else
        {
            obj = ((UserModel) (obj)).getData();
            AccountManager.finishLogin(cipher, identify, ((User) (obj)), loginType, state);
            return;
        }
    }

    Rc4Cipher$9 (AccountManager rc4cipher, Class modelClass, String s, String accountName, String verifyCode, LoginType logintype, SourceState sourcestate)
    {
        super(modelClass);
        cipher = rc4cipher;
        identify = s;
        account = accountName;
        code = verifyCode;
        loginType = logintype;
        state = sourcestate;
    }
}
