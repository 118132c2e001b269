package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.model.UserModel;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JOwnedItem;

import java.io.IOException;
import java.util.Iterator;

import okhttp3.Request;

class Rc4Cipher$5 extends ApiCallback
{
    final AccountManager cipher;
    final Rc4Cipher.LoginCallback callback;
    final String identify;
    final JLoginHistoryItem sourceItem;
    final SourceState state;
    final JLoginHistoryItem historyItem;

    public void onFailure (Request request, IOException ioexception)
    {
        callback.onFinish(2, null);
        AccountManager.reportLoginFailure(cipher, identify, sourceItem.account, "", "\u767B\u5F55\u5931\u8D25", state);
    }

    public void onReceivedError (int i, String s, String detail)
    {
        callback.onFinish(2, null);
        AccountManager.reportLoginFailure(cipher, identify, sourceItem.account, "", s, state);
        if (i == -617)
        {
            historyItem.setValue("cookie", "");
            historyItem.setValue("sid", "");
            historyItem.setValue("state", 1);
            JLoginHistoryItem.save(historyItem);
            JOwnedItem ownedItem = JOwnedItem.info(historyItem.uid);
            ownedItem.setValue("cookie", "");
            JOwnedItem.save(ownedItem);
            AccountManager.restartLogin(cipher, identify);
        }
    }

    public void onResponse (Object obj)
    {
        obj = (UserModel)obj;
        if (obj == null || ((UserModel) (obj)).getData() == null)
        {
            onFailure(null, null);
        } else
        {
            User user = ((UserModel) (obj)).getData();
            Iterator rows = JOwnedItem.queryRows(new String[] {
                "uid"
            }, new String[] {
                String.valueOf(user.getUid())
            }).iterator();
            do
            {
                if (!rows.hasNext())
                {
                    break;
                }
                JOwnedItem jowneditem = (JOwnedItem)rows.next();
                jowneditem.account = user.getAccount();
                jowneditem.cookie = user.getCookie();
                JOwnedItem.save(jowneditem);
            } while (true);
            callback.onFinish(1, null);
        }
    }

    Rc4Cipher$5 (AccountManager rc4cipher, Class modelClass, Rc4Cipher.LoginCallback loginCallback, String s, JLoginHistoryItem jloginhistoryitem, SourceState sourcestate, JLoginHistoryItem savedItem)
    {
        super(modelClass);
        cipher = rc4cipher;
        callback = loginCallback;
        identify = s;
        sourceItem = jloginhistoryitem;
        state = sourcestate;
        historyItem = savedItem;
    }
}
