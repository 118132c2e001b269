/*
 * A comparator that orders login history rows by their ts field, newest first.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import java.util.Comparator;

class AccountManagerHistoryComparator implements Comparator
{
    final AccountManager manager;

    @Override
    public int compare (Object item, Object other)
    {
        // This is a raw Comparator: both arguments must be JLoginHistoryItem, or the cast throws
        // ClassCastException.
        return compareItems((JLoginHistoryItem)item, (JLoginHistoryItem)other);
    }

    // newest timestamp first
    public int compareItems (JLoginHistoryItem item, JLoginHistoryItem otherItem)
    {
        // Example: ts 200 against 100 gives -1, so the 200 row sorts first; equal ts gives 0, so a
        // stable sort keeps tied rows in their order.
        byte result;
        if (item.ts > otherItem.ts)
        {
            result = -1;
        } else
        {
            byte tieResult;
            if (item.ts == otherItem.ts)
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

    AccountManagerHistoryComparator (AccountManager manager)
    {
        this.manager = manager;
    }
}
