package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.UnionUserInfo;
import com.yy.yyplaysdk.model.UnionUserInfoModel;
import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import java.io.IOException;

import okhttp3.Request;

class Rc4Cipher$6 extends ApiCallback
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
    }

    public void onResponse (Object obj)
    {
        obj = (UnionUserInfoModel)obj;
        if (obj != null && ((UnionUserInfoModel) (obj)).getData() != null)
        {
            if (callback.isPending())
            {
                Object info = ((UnionUserInfoModel) (obj)).getData();
                obj = JLoginHistoryItem.info(((UnionUserInfo) (info)).getGuid(), identify);
                ((JLoginHistoryItem) (obj)).sid = ((UnionUserInfo) (info)).getSid();
                ((JLoginHistoryItem) (obj)).cookie = ((UnionUserInfo) (info)).getCredit();
                ((JLoginHistoryItem) (obj)).state = 0;
                ((JLoginHistoryItem) (obj)).cloneRest(historyItem);
                JLoginHistoryItem.save(((JLoginHistoryItem) (obj)));
                callback.onFinish(1, ((JLoginHistoryItem) (obj)));
                return;
            } else
            {
                callback.onFinish(2, null);
                return;
            }
        } else
        {
            onFailure(null, null);
            return;
        }
    }

    Rc4Cipher$6 (AccountManager rc4cipher, Class modelClass, Rc4Cipher.LoginCallback loginCallback, String s, JLoginHistoryItem jloginhistoryitem, SourceState sourcestate, JLoginHistoryItem savedItem)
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
