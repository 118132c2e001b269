/*
 * Exercises the local database tables through their static info, save and query helpers, after
 * openDb opens the store. The login-history test checks that rows are keyed by uid and game, that
 * quotes in values survive, and that saving an item read back updates its row instead of adding a
 * new one. The statistics test checks that queryStatis filters and orders rows by xts.
 */
package com.yy.yyplaysdk.serversdk.module.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.yy.yyplaysdk.AppContextHolder;
import com.yy.yyplaysdk.LocalDbHolder;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JStatisItem;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class JDbTest {

    @Before
    public void openDb() {
        // The context has to be set before LocalDbHolder is created, which opens the database the
        // tables use.
        AppContextHolder.init(RuntimeEnvironment.getApplication());
        new LocalDbHolder();
    }

    @Test
    public void loginHistoryRoundTripsAndReplacesByKey() {
        // info gives an item with no account when no row exists. The quote in the game id checks
        // that it does not break the key.
        JLoginHistoryItem item = JLoginHistoryItem.info(42L, "game'1");
        assertNull(item.account);
        item.account = "o'neil";
        item.ts = 1000L;
        JLoginHistoryItem.save(item);
        // Same uid but a different game, so this save adds a second row.
        JLoginHistoryItem other = JLoginHistoryItem.info(42L, "game2");
        JLoginHistoryItem.save(other);

        JLoginHistoryItem again = JLoginHistoryItem.info(42L, "game'1");
        assertEquals("o'neil", again.account);
        assertEquals(1000L, again.ts);
        again.setValue("state", 1);
        JLoginHistoryItem.save(again);

        // Still two rows for uid 42: saving again replaced the first row's state instead of adding
        // a row.
        List<JLoginHistoryItem> rows = JLoginHistoryItem.queryRows(new String[]{"uid"}, new String[]{"42"});
        assertEquals(2, rows.size());
        assertEquals(1, JLoginHistoryItem.info(42L, "game'1").state);
    }

    @Test
    public void statisQueryGivesNewerRecordsInTimeOrder() {
        for (long xts : new long[]{30, 10, 20}) {
            JStatisItem item = new JStatisItem();
            item.appid = "app";
            item.xts = xts;
            JStatisItem.save(item);
        }
        // Only rows with xts above 10 come back, in ascending order: 20 then 30, even though 30
        // was saved first.
        List<JStatisItem> items = JStatisItem.queryStatis(10);
        assertEquals(2, items.size());
        assertEquals(20, items.get(0).xts);
        assertEquals(30, items.get(1).xts);
    }
}
