/*
 * Wraps one lazily built OkHttpClient that all ApiClient instances share, and turns each
 * asynchronous call into exactly one callback on the main thread. enqueue wraps the BaseCallback
 * in a Reply, and OkHttp calls Reply on its own thread. There the body is read and the JSON
 * envelope parsed, and only the outcome is posted through the main-looper Handler. The Handler is
 * created together with the client, so client() must have run before onMain; enqueue ensures that.
 */
package com.yy.yyplaysdk;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends requests to the platform server and hands the reply envelope {code, msg, data} to a
 * BaseCallback on the main thread.
 */
public class ApiClient {
    public static final String TAG = "ApiClient";

    /**
     * The platform server every request path is appended to.
     */
    public static String baseUrl = "http://gamesdk.example";

    private static OkHttpClient client;
    private static Handler mainHandler;

    /**
     * Synchronized so that concurrent first requests build only one client. Its timeouts are 15 s
     * to connect, 20 s to read and 60 s to write.
     */
    private static synchronized OkHttpClient client() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return client;
    }

    public void enqueue(Request request, BaseCallback callback) {
        client().newCall(request).enqueue(new Reply(callback));
    }

    /**
     * mainHandler is null until client() has run. Every Reply exists only after enqueue has called
     * client(), so its posts find the Handler set.
     */
    private static void onMain(Runnable task) {
        mainHandler.post(task);
    }

    /**
     * code 0 gives onResponse(parseResponse(body)); another code onReceivedError(code, msg, data
     * as text); no answer, an HTTP error status or a body that is no envelope gives onFailure.
     */
    private static class Reply implements Callback {
        private final BaseCallback callback;

        Reply(BaseCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onFailure(Call call, final IOException e) {
            SdkLogger.error(TAG, "request failed " + call.request().url() + ": " + e);
            fail(call.request(), e);
        }

        @Override
        public void onResponse(Call call, Response response) {
            // With no callback the response is only closed: nothing is parsed or posted.
            if (callback == null) {
                response.close();
                return;
            }
            String raw;
            try {
                // A non-2xx status becomes an IOException. For example, an HTTP 500 reaches
                // onFailure as "HTTP 500" and never reaches onReceivedError.
                if (!response.isSuccessful()) {
                    throw new IOException("HTTP " + response.code());
                }
                raw = response.body().string();
            } catch (IOException e) {
                onFailure(call, e);
                return;
            } finally {
                // The finally block closes the response on every path, including after the body
                // was read, so the connection is released before JSON parsing starts.
                response.close();
            }

            final int code;
            final String msg;
            final String data;
            final Object parsed;
            try {
                // Any parse problem turns into onFailure with the raw body in the message: a body
                // that is not a JSON object, a missing code, or parseResponse throwing.
                // parseResponse runs here on the network thread, and only for code 0.
                JsonObject envelope = JsonParser.parseString(raw).getAsJsonObject();
                code = envelope.get("code").getAsInt();
                msg = envelope.has("msg") && !envelope.get("msg").isJsonNull() ? envelope.get("msg").getAsString() : null;
                JsonElement d = envelope.get("data");
                // data is passed on as text. A string or number gives its plain value, so data 5
                // gives "5". An object or array gives its JSON, so {"a":1} gives the text {"a":1}.
                // Absent or JSON null gives null.
                data = d == null || d.isJsonNull() ? null : d.isJsonPrimitive() ? d.getAsString() : d.toString();
                parsed = code == 0 ? callback.parseResponse(raw) : null;
            } catch (Exception e) {
                onFailure(call, new IOException("bad reply: " + raw, e));
                return;
            }
            // The values are final locals so the posted Runnable can read them. The callback runs
            // later on the main thread, never on the network thread.
            onMain(new Runnable() {
                @Override
                public void run() {
                    if (code == 0) {
                        callback.onResponse(parsed);
                    } else {
                        callback.onReceivedError(code, msg, data);
                    }
                }
            });
        }

        private void fail(final Request request, final IOException e) {
            // A null callback skips the post.
            if (callback == null) {
                return;
            }
            onMain(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(request, e);
                }
            });
        }
    }
}
