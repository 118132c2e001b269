/*
 * Stores one owned account per uid on the device, with its account name and cookie. info loads the
 * row or a blank one, convert fills it from a User, and save writes it.
 */
package com.yy.yyplaysdk.serversdk.module.db.tables;

import com.yy.yyplaysdk.DataCenterSql;
import com.yy.yyplaysdk.KvoStore;
import com.yy.yyplaysdk.model.User;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

import java.util.List;

/**
 * An account owned on this device, one row per uid, with its account name and cookie.
 */
public class JOwnedItem extends KvoStore.Entity {
    public static final String TABLE = "owned_item";
    public static final String[] KEYS = {"uid"};

    public long uid;
    public String account;
    @KvoAnnotation(name = "cookie")
    public String cookie;

    /**
     * The stored row of uid, or a new unsaved one with only uid set.
     */
    public static JOwnedItem info(long uid) {
        // uid is passed as its decimal string to match the string bind values.
        List<JOwnedItem> rows = queryRows(KEYS, new String[]{String.valueOf(uid)});
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        // The row is unsaved; it is only persisted once the caller passes it to save.
        JOwnedItem item = new JOwnedItem();
        item.uid = uid;
        return item;
    }

    public static List<JOwnedItem> queryRows(String[] fields, String[] values) {
        return DataCenterSql.getDb().queryRows(JOwnedItem.class, TABLE, fields, values);
    }

    public static void save(JOwnedItem item) {
        DataCenterSql.getDb().save(TABLE, item);
    }

    /**
     * uid is copied too, so a row fetched for one uid takes on the user's uid before it is saved.
     */
    public void convert(User user) {
        uid = user.getUid();
        account = user.getAccount();
        cookie = user.getCookie();
    }
}
