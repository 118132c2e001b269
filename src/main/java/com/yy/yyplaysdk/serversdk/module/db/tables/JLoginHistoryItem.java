/*
 * Persists a login history with one row per (uid, game) pair. info loads a row or makes a blank
 * one, and convert or cloneRest fills it. save or saveRows then writes it back. queryRows accepts
 * any column subset, so callers can list every game of one uid.
 */
package com.yy.yyplaysdk.serversdk.module.db.tables;

import com.yy.yyplaysdk.DataCenterSql;
import com.yy.yyplaysdk.KvoStore;
import com.yy.yyplaysdk.model.UnionUserInfo;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

import java.util.List;

/**
 * One login of an account (uid) in a game: a row per uid and game, with the session (sid,
 * cookie), the names shown in the account list and the time of the last login (ts, ms).
 * state 0 is logged in, 1 logged out.
 */
public class JLoginHistoryItem extends KvoStore.Entity {
    public static final String TABLE = "login_history";
    /**
     * Composite key; info passes uid as its decimal string in this same order.
     */
    public static final String[] KEYS = {"uid", "game"};

    public long uid;
    public String game;
    public String account;
    public String loginName;
    public String nick;
    public String mobile;
    public String portrait;
    public int sex;
    public int accounttype;
    public int loginType;
    public int loginPlatform;
    /**
     * sid, cookie and state are the only annotated fields, and cloneRest leaves exactly these
     * three untouched.
     */
    @KvoAnnotation(name = "sid")
    public String sid;
    @KvoAnnotation(name = "cookie")
    public String cookie;
    @KvoAnnotation(name = "state")
    public int state;
    public long ts;

    /**
     * The stored row of uid in game, or a new unsaved one with only uid and game set.
     */
    public static JLoginHistoryItem info(long uid, String game) {
        // uid is turned into text because queryRows takes string values, e.g. 42 becomes "42".
        List<JLoginHistoryItem> rows = queryRows(KEYS, new String[]{String.valueOf(uid), game});
        if (!rows.isEmpty()) {
            return rows.get(0);
        }
        JLoginHistoryItem item = new JLoginHistoryItem();
        item.uid = uid;
        item.game = game;
        return item;
    }

    /**
     * fields and values pair up by position, e.g. {"uid"} with {"42"} returns the rows of every
     * game for uid 42.
     */
    public static List<JLoginHistoryItem> queryRows(String[] fields, String[] values) {
        return DataCenterSql.getDb().queryRows(JLoginHistoryItem.class, TABLE, fields, values);
    }

    public static void save(JLoginHistoryItem item) {
        DataCenterSql.getDb().save(TABLE, item);
    }

    /**
     * Writes the whole list through one saveRows call instead of calling save for each row.
     */
    public static void saveRows(List<JLoginHistoryItem> rows) {
        DataCenterSql.getDb().saveRows(TABLE, rows);
    }

    /**
     * Copies the rest of other's row: everything but the key (uid, game) and the session (sid,
     * cookie, state).
     */
    public void cloneRest(JLoginHistoryItem other) {
        // portrait and sex are not copied here either, so they keep this row's own values.
        account = other.account;
        loginName = other.loginName;
        nick = other.nick;
        mobile = other.mobile;
        accounttype = other.accounttype;
        loginType = other.loginType;
        loginPlatform = other.loginPlatform;
        ts = other.ts;
    }

    /**
     * Takes the platform session and profile of a union or credential login.
     */
    public void convert(UnionUserInfo info) {
        // This also overwrites uid, so the row's key can change to the platform guid, while game
        // stays as it was.
        uid = info.getGuid();
        sid = info.getSid();
        cookie = info.getCredit();
        nick = info.getNick();
        portrait = info.getPortrait();
        sex = info.getSex();
    }
}
