/*
 * Lazily creates one HandlerThread per integer key and caches its Handler. All posts to the same
 * key therefore run in order on one thread, while different keys run in parallel. Nothing here
 * quits a thread, so each distinct key keeps a live thread from its first use on.
 */
package com.yy.yyplaysdk;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

/**
 * Numbered worker threads, each a HandlerThread started on first use. Runnables posted to one
 * number run in order on that thread.
 */
public class ThreadDispatcher {
    private static final ThreadDispatcher instance = new ThreadDispatcher();
    private final Map<Integer, Handler> handlers = new HashMap<>();

    public static ThreadDispatcher getInstance() {
        return instance;
    }

    /**
     * synchronized so that two callers asking for a new key at the same time cannot start two
     * threads for it.
     */
    private synchronized Handler handler(int thread) {
        Handler handler = handlers.get(thread);
        if (handler == null) {
            HandlerThread handlerThread = new HandlerThread("sdk-worker-" + thread);
            handlerThread.start();
            // getLooper blocks until the new thread has prepared its looper, so the handler can
            // post as soon as it is returned.
            handler = new Handler(handlerThread.getLooper());
            handlers.put(thread, handler);
        }
        return handler;
    }

    public Looper getLooper(int thread) {
        return handler(thread).getLooper();
    }

    public void post(int thread, Runnable task) {
        handler(thread).post(task);
    }

    public void execute(int thread, Runnable task) {
        post(thread, task);
    }

    public void postDelayed(int thread, Runnable task, long delayMillis) {
        handler(thread).postDelayed(task, delayMillis);
    }

    /**
     * Runs task after delayMillis; a null delay removes the pending runs of task instead.
     */
    public void schedule(int thread, Runnable task, Long delayMillis) {
        if (delayMillis == null) {
            handler(thread).removeCallbacks(task);
        } else {
            postDelayed(thread, task, delayMillis);
        }
    }
}
