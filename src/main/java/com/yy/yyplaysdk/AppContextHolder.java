/*
 * A static holder set by init; every later reader gets the same two contexts until init runs
 * again.
 */
package com.yy.yyplaysdk;

import android.content.Context;

/**
 * Holds the application context for the whole SDK. init sets both fields: context is the one
 * the SDK was started with, appContext its application context.
 */
public class AppContextHolder {
    public static Context context;
    public static Context appContext;

    public static void init(Context ctx) {
        context = ctx;
        // Falls back to ctx itself when it reports no application context, so appContext is not
        // null after init with a non-null ctx.
        appContext = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
    }
}
