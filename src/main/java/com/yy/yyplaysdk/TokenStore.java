/*
 * Each save overwrites the single "token" entry in the private "yyml_token" preferences; apply
 * writes it to disk asynchronously.
 */
package com.yy.yyplaysdk;

import android.content.Context;

/**
 * Keeps the last token handed to the SDK in the app's preferences.
 */
public class TokenStore {
    private static final String PREFS = "yyml_token";

    public static void save(String token) {
        AppContextHolder.context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("token", token).apply();
    }
}
