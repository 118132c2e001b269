/*
 * Fire-and-forget analytics transport; neither the reply body nor any error left in the HttpResult
 * is read.
 */
package com.duowan.supersdk.analytics;

import com.duowan.supersdk.http.HttpHelper;
import com.duowan.supersdk.http.HttpResult;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends analytics events as GET requests (url followed by the query) on one background thread,
 * in the order they were reported.
 */
class HttpSender {
    private static final int TIMEOUT = 10000;
    /**
     * Created by init, which must run before send.
     */
    private ExecutorService executor;

    public void init() {
        executor = Executors.newSingleThreadExecutor();
    }

    public void send(final String url, final String query) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The query is appended as given, so it must already carry its separator and its
                // encoding.
                HttpHelper.get(url + query, new HttpResult<String>(), TIMEOUT);
            }
        });
    }
}
