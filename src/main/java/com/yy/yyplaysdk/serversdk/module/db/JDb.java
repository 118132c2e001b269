/*
 * Maps row classes to SQLite tables by reflection. open must run before any other call, because it
 * creates the handle and the five tables. close drops the handle, and a later open makes a new
 * one. The column lists come from columns and are cached per class, so createTable, save and query
 * agree on the same fields. Writes go through save or saveRows, and reads go through queryRows or
 * query, which rebuild row objects field by field.
 */
package com.yy.yyplaysdk.serversdk.module.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yy.yyplaysdk.DataCenterSql;
import com.yy.yyplaysdk.SdkLogger;
import com.yy.yyplaysdk.serversdk.module.db.tables.JAppData;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JOwnedItem;
import com.yy.yyplaysdk.serversdk.module.db.tables.JPayOrder;
import com.yy.yyplaysdk.serversdk.module.db.tables.JStatisItem;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The local SQLite store. A table is a row class whose public instance fields are its columns
 * (String as TEXT, integers and booleans as INTEGER, floats as REAL); its key columns make the
 * primary key, so saving a row with the same key replaces it. SQL comes from DataCenterSql's
 * builders and every value is passed as a parameter.
 */
public class JDb {
    /**
     * The column fields of each row class, shared by every JDb and kept for the life of the
     * process.
     */
    private static final Map<Class<?>, List<Field>> columnCache = new ConcurrentHashMap<>();

    private final Context context;
    private final String name;
    /**
     * This is null before open and after close, and the row methods expect it to be set.
     */
    private SQLiteDatabase db;

    public JDb(Context context, String name) {
        this.context = context;
        this.name = name;
    }

    /**
     * Opens the file through the context (so a redirecting context picks its place) and creates
     * the missing tables.
     */
    public synchronized void open() {
        // A second open does nothing, so the tables are only checked once for each open handle.
        if (db != null) {
            return;
        }
        // MODE_PRIVATE keeps the file to this app.
        db = context.openOrCreateDatabase(name, Context.MODE_PRIVATE, null);
        // IF NOT EXISTS leaves an existing table as it is, so a field added to a row class does
        // not become a column of a table that already exists.
        createTable(JLoginHistoryItem.TABLE, JLoginHistoryItem.class, JLoginHistoryItem.KEYS);
        createTable(JOwnedItem.TABLE, JOwnedItem.class, JOwnedItem.KEYS);
        createTable(JPayOrder.TABLE, JPayOrder.class, JPayOrder.KEYS);
        createTable(JAppData.TABLE, JAppData.class, JAppData.KEYS);
        createTable(JStatisItem.TABLE, JStatisItem.class, JStatisItem.KEYS);
    }

    /**
     * This is synchronized with open, so a handle is not closed while it is being opened.
     */
    public synchronized void close() {
        if (db != null) {
            db.close();
            db = null;
        }
    }

    private void createTable(String table, Class<?> cls, String[] keys) {
        // For example, fields uid (long) and name (String) with keys {uid} give: CREATE TABLE IF
        // NOT EXISTS t (uid INTEGER,name TEXT, PRIMARY KEY (uid)).
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table).append(" (");
        List<Field> fields = columns(cls);
        for (int i = 0; i < fields.size(); i++) {
            Class<?> type = fields.get(i).getType();
            // Every type that is neither String nor floating point, booleans and longs included,
            // becomes INTEGER.
            String sqlType = type == String.class ? "TEXT"
                    : (type == float.class || type == double.class || type == Float.class || type == Double.class) ? "REAL" : "INTEGER";
            sb.append(i > 0 ? "," : "").append(fields.get(i).getName()).append(' ').append(sqlType);
        }
        // With no keys there is nothing to collide on, so each save adds a row.
        if (keys != null && keys.length > 0) {
            sb.append(", PRIMARY KEY (").append(keys[0]);
            for (int i = 1; i < keys.length; i++) {
                sb.append(",").append(keys[i]);
            }
            sb.append(")");
        }
        db.execSQL(sb.append(")").toString());
    }

    private static List<Field> columns(Class<?> cls) {
        // get followed by put is not atomic, so two threads may both build the list, and they
        // build the same one.
        List<Field> fields = columnCache.get(cls);
        if (fields == null) {
            fields = new ArrayList<>();
            // getFields returns only public fields, inherited ones included, in the order
            // reflection gives; the cache keeps that order from then on.
            for (Field field : cls.getFields()) {
                int modifiers = field.getModifiers();
                // Static and transient fields are left out, so a row class can hold TABLE, KEYS
                // and working fields that do not become columns.
                if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers)) {
                    fields.add(field);
                }
            }
            columnCache.put(cls, fields);
        }
        return fields;
    }

    public void save(String table, Object row) {
        // The row's runtime class decides the column names, and they must all exist in the table,
        // or SQLite rejects the insert.
        List<Field> fields = columns(row.getClass());
        String[] names = new String[fields.size()];
        Object[] values = new Object[fields.size()];
        try {
            for (int i = 0; i < names.length; i++) {
                names[i] = fields.get(i).getName();
                Object value = fields.get(i).get(row);
                // Booleans are stored as 1 or 0 to fit their INTEGER column, and read turns any
                // non-zero value back into true.
                values[i] = value instanceof Boolean ? ((Boolean) value ? 1L : 0L) : value;
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        // values are bound in the same order as names, so each value lands in its own field's
        // column.
        db.execSQL(DataCenterSql.buildInsertSql(table, names), values);
    }

    /**
     * Saves all rows in one transaction: all or none.
     */
    public void saveRows(String table, List<?> rows) {
        // save runs inside the transaction, so an exception skips setTransactionSuccessful and
        // endTransaction rolls back every row saved so far.
        db.beginTransaction();
        try {
            for (Object row : rows) {
                save(table, row);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Rows whose fields equal the values; null or empty fields give every row.
     */
    public <T> List<T> queryRows(Class<T> cls, String table, String[] fields, String[] values) {
        // For example, fields {uid} with values {"5"} append the where clause built for uid and
        // bind "5" to it.
        String sql = "SELECT * FROM " + table;
        if (fields != null && fields.length > 0) {
            sql += DataCenterSql.buildWhereClause(fields);
        }
        // values are dropped when there are no fields, so no arguments are bound to a query that
        // has no placeholders.
        return query(cls, sql, fields != null && fields.length > 0 ? values : null);
    }

    public <T> List<T> query(Class<T> cls, String sql, String[] args) {
        List<T> rows = new ArrayList<>();
        // args must match the number of placeholders in sql, and rawQuery binds them as strings.
        Cursor cursor = db.rawQuery(sql, args);
        try {
            List<Field> fields = columns(cls);
            while (cursor.moveToNext()) {
                // newInstance needs an accessible no-argument constructor; otherwise the error is
                // logged and the rows read so far are returned, with no exception.
                T row = cls.newInstance();
                for (Field field : fields) {
                    // Columns are matched by name, so a field with no column in the result is
                    // skipped and keeps its initial value.
                    int index = cursor.getColumnIndex(field.getName());
                    // A NULL column leaves the field at its initial value.
                    if (index >= 0 && !cursor.isNull(index)) {
                        field.set(row, read(cursor, index, field.getType()));
                    }
                }
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException e) {
            SdkLogger.error(this, "query " + cls.getSimpleName() + " failed:" + e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    public void delete(String table, String[] fields, Object[] values) {
        // fields and values pair up by position, as they do in queryRows.
        db.execSQL("DELETE FROM " + table + DataCenterSql.buildWhereClause(fields), values);
    }

    /**
     * Picks the Cursor getter for the field's Java type, mirroring the column types that
     * createTable chose.
     */
    private static Object read(Cursor cursor, int index, Class<?> type) {
        if (type == String.class) {
            return cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            return cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            return cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            return cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            return cursor.getFloat(index);
        } else if (type == double.class || type == Double.class) {
            return cursor.getDouble(index);
        }
        // Any other field type gets the column as text.
        return cursor.getString(index);
    }
}
