/*
 * Holds statistics records that are waiting to be reported. save queues a record, and queryStatis
 * returns those whose xts is newer than a given cutoff, oldest first.
 */
package com.yy.yyplaysdk.serversdk.module.db.tables;

import com.yy.yyplaysdk.DataCenterSql;

import java.util.List;

/**
 * One statistics record waiting to be reported; xts is its time in seconds, unique per process.
 */
public class JStatisItem {
    public static final String TABLE = "statis_item";
    /**
     * No key columns are declared for this table.
     */
    public static final String[] KEYS = {};

    public String appid;
    public String xgame;
    public long xts;
    public long xuid;
    public String xkey;
    public String xcookie;
    public String xchannel;
    public int encrypt;
    public String xreport;

    /**
     * The records newer than ts, oldest first.
     */
    public static List<JStatisItem> queryStatis(long ts) {
        // The comparison is strict, so passing the last reported xts skips that record, e.g. ts
        // 100 returns the rows with xts 101 and 102 but not 100.
        return DataCenterSql.getDb().query(JStatisItem.class,
                "SELECT * FROM " + TABLE + " WHERE xts>? ORDER BY xts ASC", new String[]{String.valueOf(ts)});
    }

    public static void save(JStatisItem item) {
        DataCenterSql.getDb().save(TABLE, item);
    }
}
