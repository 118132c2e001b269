/*
 * Returns a per-install id. The first call makes a random UUID, strips its dashes and saves it in
 * private preferences, and later calls read the saved id back. The class lock stops two threads
 * from each making a different id.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

/**
 * A random id made on first use and kept in the app's preferences, so it stays the same for this
 * install when the device gives no id of its own.
 */
public class MachineId {
    private static final String PREFS = "yyplaysdk_machine";
    private static final String KEY_MID = "mid";

    public static synchronized String get(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String mid = prefs.getString(KEY_MID, null);
        // A missing or empty stored value both lead to a new id.
        if (TextUtils.isEmpty(mid)) {
            // The 36-character UUID text loses its four dashes, which leaves a 32-character id.
            mid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_MID, mid).apply();
        }
        return mid;
    }
}
