package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import java.util.Comparator;

class Rc4Cipher$1 implements Comparator
{
    final AccountManager cipher;

    @Override
    public int compare (Object obj, Object other)
    {
        return compareItems((JLoginHistoryItem)obj, (JLoginHistoryItem)other);
    }

    // newest timestamp first
    public int compareItems (JLoginHistoryItem jloginhistoryitem, JLoginHistoryItem otherItem)
    {
        byte result;
        if (jloginhistoryitem.ts > otherItem.ts)
        {
            result = -1;
        } else
        {
            byte tieResult;
            if (jloginhistoryitem.ts == otherItem.ts)
            {
                tieResult = 0;
            } else
            {
                tieResult = 1;
            }
            result = tieResult;
        }
        return result;
    }

    Rc4Cipher$1 (AccountManager rc4cipher)
    {
        cipher = rc4cipher;
    }
}
