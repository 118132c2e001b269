/*
 * Transport for exception reports. Like the analytics sender, it ignores the response and any
 * error.
 */
package com.duowan.supersdk.excpreport.report;

import com.duowan.supersdk.http.HttpHelper;
import com.duowan.supersdk.http.HttpResult;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Posts exception reports (the query as a form body) on one background thread, in order.
 */
public class ReportSender {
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
                // The query string is sent as the UTF-8 body, so it must already be form-encoded.
                HttpHelper.post(url, query.getBytes(StandardCharsets.UTF_8), new HttpResult<String>(), TIMEOUT);
            }
        });
    }
}
