/*
 * Captures the context on the calling thread, then posts makeText and show to the main looper, so
 * any thread may call show. init replaces the fallback context for all later toasts.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Shows toasts on the main thread, with the context given to init or else the SDK's context.
 */
public class ToastUtil {
    private static final ToastUtil instance = new ToastUtil();
    private static Context toastContext;

    public static ToastUtil getInstance() {
        return instance;
    }

    public void init(Context context) {
        // The application context is preferred, so the static field does not hold on to the
        // activity that was passed in.
        toastContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    private static Context context() {
        return toastContext != null ? toastContext : AppContextHolder.appContext;
    }

    public static void show(final String msg) {
        final Context context = context();
        // With no context yet, or a null message, the toast is dropped silently.
        if (context == null || msg == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public static void show(int resId) {
        Context context = context();
        if (context != null) {
            show(context.getString(resId));
        }
    }
}
