package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.module.account.LoginType;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

class Rc4Cipher$4
    implements Rc4Cipher.LoginCallback
{
    final AccountManager cipher;

    private JLoginHistoryItem loginItem;

    private boolean pending;

    final String identify;

    final LoginType loginType;

    private int successCount;

    final SourceState state;

    @Override
    public boolean isPending ()
    {
        return pending;
    }

    // completes the login once both requests have succeeded; any failure stops it
    @Override
    public void onFinish (int i, JLoginHistoryItem jloginhistoryitem)
    {
        if (pending)
        {
            synchronized (this)
            {
                switch (i)
                {
                default:
                    break;

                case 1:
                    successCount = successCount + 1;
                    break;

                case 2:
                    pending = false;
                    break;
                }
                if (jloginhistoryitem != null)
                {
                    loginItem = jloginhistoryitem;
                }
                if (successCount == 2)
                {
                    pending = false;
                    AccountManager.finishLogin(cipher, identify, loginItem, loginType.getBaseType(), state);
                }
            }
        }
    }


    Rc4Cipher$4 (AccountManager rc4cipher, String s, LoginType logintype, SourceState sourcestate)
    {
        super();
        cipher = rc4cipher;
        identify = s;
        loginType = logintype;
        state = sourcestate;
        successCount = 0;
        pending = true;
    }
}
