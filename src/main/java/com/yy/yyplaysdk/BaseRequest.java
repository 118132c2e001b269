/*
 * Builds okhttp requests from a sorted param map in three shapes: a GET query, a JSON POST and a
 * multipart upload. Every shape first passes the map through signParams, so the subclass decides
 * the final fields. The query and JSON builders return a Request for the caller to send, while
 * upload sends its request itself. Upload files are read only when okhttp writes the body, through
 * the subclass's copy.
 */
package com.yy.yyplaysdk;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * Turns a request's params into an okhttp request (query, JSON or multipart upload) and sends it
 * through ApiClient. The subclass adds what every request carries (signParams) and copies the
 * upload files into the body (copy).
 */
public abstract class BaseRequest {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");
    private static final Gson GSON = new Gson();

    /**
     * The params as they are sent: params with the subclass's common params and sign.
     */
    protected abstract TreeMap<String, String> signParams(TreeMap<String, String> params);

    /**
     * Copies input to output and closes input.
     */
    protected abstract BaseRequest copy(InputStream input, OutputStream output) throws IOException;

    /**
     * The charset name to use for encoding; UTF-8 when none is given.
     */
    protected static String resolveCharset(String charset) {
        // Null and "" both give "UTF-8"; any other name is returned unchanged.
        return TextUtils.isEmpty(charset) ? "UTF-8" : charset;
    }

    protected void send(Request request, BaseCallback callback) {
        // Each send uses a new ApiClient.
        new ApiClient().enqueue(request, callback);
    }

    // GET url?k=v&... with every param, empty ones included.
    protected Request buildQueryRequest(String url, TreeMap<String, String> params) {
        StringBuilder sq = new StringBuilder(url).append(url.contains("?") ? "&" : "?");
        // signParams returns a TreeMap, so the keys go out in sorted order.
        for (Map.Entry<String, String> item : signParams(params).entrySet()) {
            String value = item.getValue() == null ? "" : item.getValue();
            // Single-argument URLEncoder.encode uses the platform default charset and turns spaces
            // into "+".
            sq.append(item.getKey()).append("=").append(URLEncoder.encode(value)).append("&");
        }
        sq.setLength(sq.length() - 1);
        return new Request.Builder().url(sq.toString()).get().build();
    }

    // POST of the params as one JSON object.
    protected Request buildJsonRequest(String url, TreeMap<String, String> params) {
        // Gson writes the signed TreeMap as one flat JSON object whose keys are in sorted order.
        RequestBody body = RequestBody.create(JSON, GSON.toJson(signParams(params)));
        return new Request.Builder().url(url).post(body).build();
    }

    /**
     * POST multipart/form-data: the params as fields, then each file under fileField.
     */
    protected void upload(String url, TreeMap<String, String> params, String fileField, ArrayList<File> files, BaseCallback callback) {
        // FORM gives the body the multipart/form-data type.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> item : signParams(params).entrySet()) {
            // Null values go out as empty fields, as in the query builder.
            builder.addFormDataPart(item.getKey(), item.getValue() == null ? "" : item.getValue());
        }
        // A null or empty field name falls back to "file".
        String field = TextUtils.isEmpty(fileField) ? "file" : fileField;
        // Every file goes under the same field name, in list order. An empty list sends only the
        // param fields.
        for (File file : files) {
            // Nothing is read here; the file must still exist when okhttp writes the body.
            builder.addFormDataPart(field, file.getName(), new FileBody(this, file));
        }
        send(new Request.Builder().url(url).post(builder.build()).build(), callback);
    }

    /**
     * One upload file, streamed through the request's copy when okhttp writes the body.
     */
    static class FileBody extends RequestBody {
        private final BaseRequest request;
        private final File file;

        FileBody(BaseRequest request, File file) {
            this.request = request;
            this.file = file;
        }

        @Override
        public MediaType contentType() {
            return OCTET_STREAM;
        }

        @Override
        public long contentLength() {
            // Giving the length up front lets okhttp declare the part's size before streaming it.
            return file.length();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            try {
                // Opens a new stream on every write, so if okhttp writes the body again the file
                // is read from the start.
                request.copy(new FileInputStream(file), sink.outputStream());
            } catch (RuntimeException e) {
                // The copy tasks carry an IOException out unchecked; okhttp fails the call on it.
                if (e.getCause() instanceof IOException) {
                    // Unwraps the cause so okhttp sees a plain IOException.
                    throw (IOException) e.getCause();
                }
                // Other runtime errors propagate unchanged.
                throw e;
            }
        }
    }
}
