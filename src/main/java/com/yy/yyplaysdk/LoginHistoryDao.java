package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

import java.util.List;

/**
 * Reads and keeps the login history of the games.
 */
public class LoginHistoryDao {
    private static final LoginHistoryDao instance = new LoginHistoryDao();

    public static LoginHistoryDao getInstance() {
        return instance;
    }

    /**
     * The last login in the game appId (the row with the latest ts), or null when it has none.
     */
    public JLoginHistoryItem findByAppId(String appId) {
        List<JLoginHistoryItem> rows = JLoginHistoryItem.queryRows(new String[]{"game"}, new String[]{appId});
        JLoginHistoryItem last = null;
        for (JLoginHistoryItem row : rows) {
            if (last == null || row.ts > last.ts) {
                last = row;
            }
        }
        return last;
    }
}
