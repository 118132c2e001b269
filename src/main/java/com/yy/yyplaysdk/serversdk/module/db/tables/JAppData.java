/*
 * Maps a client app's self-description (LocalAppData) onto one app_data row keyed by appId, and
 * reads it back. info(LocalAppData) copies the fields and saves the row. info(String) looks the
 * row up and falls back to an unsaved row that carries only the id.
 */
package com.yy.yyplaysdk.serversdk.module.db.tables;

import com.yy.yyplaysdk.DataCenterSql;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppData;

import java.util.List;

/**
 * What a client app last told about itself, one row per app id.
 */
public class JAppData {
    public static final String TABLE = "app_data";
    /**
     * Column names used as the lookup key; the values array passed with it must have the same
     * length and order.
     */
    public static final String[] KEYS = {"appId"};

    public String appId;
    public String packageName;
    public String channel;
    public int versionCode;
    public String versionName;

    /**
     * Stores the app's data and returns the stored row.
     */
    public static JAppData info(LocalAppData data) {
        JAppData item = new JAppData();
        item.appId = data.appId;
        item.packageName = data.packageName;
        item.channel = data.channel;
        item.versionCode = data.versionCode;
        item.versionName = data.versionName;
        // Only the fields copied above are stored; isForeground and orientation from LocalAppData
        // are dropped.
        DataCenterSql.getDb().save(TABLE, item);
        return item;
    }

    /**
     * The stored row of appId, or a new unsaved one with only appId set.
     */
    public static JAppData info(String appId) {
        // The id is matched as a string bind value; if the query returns several rows, only the
        // first is used.
        List<JAppData> rows = DataCenterSql.getDb().queryRows(JAppData.class, TABLE, KEYS, new String[]{appId});
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        // The fallback is never written here, so a missing app stays missing until the other info
        // overload saves it.
        JAppData item = new JAppData();
        item.appId = appId;
        return item;
    }
}
