/*
 * Builds signed HTTP requests: the caller's params are merged over common params (channel,
 * timestamp, appid, device JSON), and a sign is made by hashing the sorted non-empty key=value
 * pairs plus signKey. A Builder collects the url, params, mode flags, files and callback. execute
 * then uses the inherited upload when files are present, otherwise query mode, then JSON mode,
 * then form mode, and passes the request to the inherited send. The nested IoCallable types run a
 * computation and then always run finish, which flushes or closes, and wrap IOExceptions in the
 * unchecked WrappedIoException. The static accessors give package code the buffer size, the
 * running total, the listener and the total file size.
 */
package com.yy.yyplaysdk;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.Flushable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import okhttp3.FormBody;
import okhttp3.Request;
import okio.Buffer;

public class SignedRequest extends BaseRequest {

    public static String signKey = "YOUR_SIGN_KEY";

    /**
     * Computed once when the class initialises and then reused in every request.
     * AppContextHolder.context must be set before this class is first used, or the DeviceInfo
     * constructor's getSystemService call fails.
     */
    private static String deviceInfo = DeviceInfo.getInstance(AppContextHolder.context).buildInfoJson();
    private static String channel = ChannelUtil.getChannel();

    private String url;

    /**
     * A TreeMap keeps keys in sorted order, which the sign and the field order both depend on.
     */
    private TreeMap<String, String> params = new TreeMap<String, String>();

    private boolean queryMode = false;
    private boolean jsonMode = false;

    private ArrayList<File> files;
    private String fileFieldName;

    private BaseCallback callback;

    private int bufferSize = 8192;
    /**
     * Running count of copied bytes, read and updated through getTotalWritten and setTotalWritten.
     */
    private long totalWritten = 0;
    private ProgressListener progress = ProgressListener.NOOP;

    /**
     * The Builder's params map and files list are shared, not copied, so later changes to the
     * builder show up in this request.
     */
    private SignedRequest(Builder builder) {
        this.url = builder.url;
        this.params = builder.params;
        this.queryMode = builder.queryMode;
        this.jsonMode = builder.jsonMode;
        this.files = builder.files;
        this.callback = builder.callback;
        this.fileFieldName = builder.fileFieldName;
    }

    /**
     * Files win over every mode flag, and query wins over JSON; with no flags set, the request is
     * a form POST.
     */
    public void execute() {
        if (!CollectionUtils.isEmpty((Collection<?>) files)) {
            upload(url, params, fileFieldName, files, callback);
            return;
        }

        if (queryMode) {
            send(buildQueryRequest(url, params), callback);
            return;
        }

        if (jsonMode) {
            send(buildJsonRequest(url, params), callback);
            return;
        }

        send(buildFormRequest(url, params), callback);
    }

    /**
     * Produces url?k1=v1&...&sign=... with the common params merged in, in key order. Values are
     * URL-encoded here but hashed unencoded. Every entry is written, empty ones included, while
     * sign leaves the empty ones out.
     */
    public String buildUrl() {
        StringBuilder sq = new StringBuilder();
        sq.append(url + "?");
        // The common params are rebuilt on each call, so the timestamp and the sign differ from
        // one call to the next.
        TreeMap<String, String> p = withCommonParams(params);

        for (Map.Entry<String, String> item : p.entrySet()) {
            sq.append(item.getKey()).append("=").append(URLEncoder.encode(item.getValue())).append("&");
        }
        sq.append("sign=").append(sign(p));

        return sq.toString();
    }

    /**
     * The sign is computed over the same merged map that fills the body, so the two always agree
     * on which keys were present.
     */
    private Request buildFormRequest(String url, Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        TreeMap<String, String> p = withCommonParams(params);

        for (Map.Entry<String, String> item : p.entrySet()) {
            // An empty value is left out of the body, as sign leaves it out; later keys still go.
            if (TextUtils.isEmpty(item.getValue())) continue;

            builder.add(item.getKey(), item.getValue());
        }
        builder.add("sign", sign(p));

        FormBody body = builder.build();

        return new Request.Builder().url(url).post(body).build();
    }

    /**
     * Caller params are put after the common ones, so a caller key such as channel replaces the
     * common value. Null or empty params give just the common ones.
     */
    private static TreeMap<String, String> withCommonParams(Map<String, String> params) {
        TreeMap<String, String> p = commonParams();

        if (params != null && params.size() != 0) {
            p.putAll(params);
        }

        return p;
    }

    private static TreeMap<String, String> commonParams() {
        // The current time in milliseconds as a decimal string; it changes the sign on every
        // request.
        String timestamp = Long.valueOf(System.currentTimeMillis()).toString();
        TreeMap<String, String> p = new TreeMap<String, String>();
        p.put("channel", channel);
        p.put("timestamp", timestamp);
        p.put("appid", SdkConfig.getInstance().appId);
        p.put("device", deviceInfo);

        return p;
    }

    // Joins the sorted params with a value as key=value&, appends the key and hashes the result.
    private static String sign(TreeMap<String, String> params) {
        String signString;
        StringBuilder sq = new StringBuilder();
        for (Map.Entry<String, String> item : params.entrySet()) {
            if (TextUtils.isEmpty(item.getValue())) continue;

            sq.append(item.getKey()).append("=").append(item.getValue()).append("&");
        }

        // Drops the trailing '&', e.g. "appid=7&channel=a&" becomes "appid=7&channel=a". The
        // timestamp is never empty, so sq never is.
        signString = sq.substring(0, sq.length() - 1);
        // HashUtil's output is lowercased, so the sign does not depend on the case the hash comes
        // back in.
        return HashUtil.hash(signString + signKey).toLowerCase();
    }

    // Query, JSON and upload modes send the params as form mode does: common params merged in, sign added.
    @Override
    protected TreeMap<String, String> signParams(TreeMap<String, String> params) {
        TreeMap<String, String> p = withCommonParams(params);
        // The sign is computed before it is added, so it never covers itself.
        p.put("sign", sign(p));
        return p;
    }

    /**
     * Upload progress goes to listener; null stops it.
     */
    public SignedRequest setProgressListener(ProgressListener listener) {
        this.progress = listener == null ? ProgressListener.NOOP : listener;
        return this;
    }

    // Byte copy that reports progress against the size of the request's files; closes input.
    @Override
    protected SignedRequest copy(InputStream input, OutputStream output) {
        // The same input stream is passed both as the source and as the stream that is closed when
        // the copy ends.
        return (SignedRequest) new SignedRequestByteCopyTask(this, input, true, input, output).call();
    }

    // Char copy that reports progress with an unknown total; closes reader.
    public SignedRequest copy(Reader reader, Writer writer) {
        return (SignedRequest) new SignedRequestCharCopyTask(this, reader, true, reader, writer).call();
    }

    /**
     * Writes the request's form body, as form mode sends it, to output.
     */
    public SignedRequest writeTo(OutputStream output) throws IOException {
        Buffer buffer = new Buffer();
        // A new form request is built here, so each call writes a fresh timestamp and sign; the
        // body goes through an okio Buffer before it reaches output.
        buildFormRequest(url, params).body().writeTo(buffer);
        buffer.writeTo(output);
        return this;
    }

    static int getBufferSize(SignedRequest request) {
        return request.bufferSize;
    }

    static long getTotalWritten(SignedRequest request) {
        return request.totalWritten;
    }

    static void setTotalWritten(SignedRequest request, long totalWritten) {
        request.totalWritten = totalWritten;
    }

    static ProgressListener getProgressListener(SignedRequest request) {
        return request.progress;
    }

    // The size of all the request's files, -1 when it has none.
    static long getTotalSize(SignedRequest request) {
        if (CollectionUtils.isEmpty((Collection<?>) request.files)) {
            return -1;
        }
        long total = 0;
        for (File file : request.files) {
            // File.length gives 0 for a missing file, so such a file adds nothing to the total.
            total += file.length();
        }
        return total;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static String captchaUrl(String phone) {
        // t is the current time in milliseconds, so repeated calls produce different URLs; phone
        // is appended as given.
        return "http://smscheck.example/captcha?phone=" + phone + "&t=" + System.currentTimeMillis();
    }

    /**
     * finish first flushes the closeable if it is Flushable, then closes it. With closeQuietly, an
     * IOException from close is dropped; otherwise it propagates through IoCallable.call.
     */
    public abstract static class CloseableTask<V> extends IoCallable<V> {
        private final Closeable closeable;
        private final boolean closeQuietly;

        protected CloseableTask(Closeable closeable, boolean closeQuietly) {
            this.closeable = closeable;
            this.closeQuietly = closeQuietly;
        }

        @Override
        protected void finish() throws IOException {
            if (closeable instanceof Flushable) {
                ((Flushable) closeable).flush();
            }

            if (closeQuietly) {
                try {
                    closeable.close();
                } catch (IOException e) {
                }
            } else {
                closeable.close();
            }
        }
    }

    public interface ConnectionFactory {

        /**
         * Opens plain connections and casts them to HttpURLConnection, so a non-HTTP URL fails
         * that cast.
         */
        static ConnectionFactory DEFAULT = new ConnectionFactory() {
            public HttpURLConnection open(URL url) throws IOException {
                return (HttpURLConnection) url.openConnection();
            }

            public HttpURLConnection openWithProxy(URL url, Proxy proxy) throws IOException {
                return (HttpURLConnection) url.openConnection(proxy);
            }
        };

        HttpURLConnection open(URL url) throws IOException;

        HttpURLConnection openWithProxy(URL url, Proxy proxy) throws IOException;

    }

    /**
     * finish only flushes and never closes the target.
     */
    public abstract static class FlushableTask<V> extends IoCallable<V> {
        private final Flushable flushable;

        protected FlushableTask(Flushable flushable) {
            this.flushable = flushable;
        }

        @Override
        protected void finish() throws IOException {
            flushable.flush();
        }
    }

    public abstract static class IoCallable<V> implements Callable<V> {

        /**
         * Call {@link #compute()} to get value then finally run
         * {@link #finish()}.
         *
         * @return value from computation
         * @throws WrappedIoException
         *             if an {@link IOException} is thrown
         */
        public V call() throws WrappedIoException {
            // threw records whether compute failed, so an IOException from finish does not replace
            // the first error; after a successful compute, that finish error is wrapped and
            // thrown. A RuntimeException other than WrappedIoException leaves threw false, so a
            // failing finish then replaces it.
            boolean threw = false;
            try {
                return compute();
            } catch (WrappedIoException e) {
                threw = true;
                throw e;
            } catch (IOException e) {
                threw = true;
                throw new WrappedIoException(e);
            } finally {
                try {
                    finish();
                } catch (IOException e) {
                    if (!threw) {
                        throw new WrappedIoException(e);
                    }
                }
            }
        }

        /**
         * Compute value
         *
         * @return value
         * @throws WrappedIoException
         * @throws IOException
         */
        protected abstract V compute() throws WrappedIoException, IOException;

        /**
         * Runs after {@link #compute()}, also when it throws.
         *
         * @throws IOException
         */
        protected abstract void finish() throws IOException;
    }

    /**
     * Holds the settings until build; a builder made from a request shares that request's params
     * map and files list.
     */
    public static final class Builder {

        private String url;

        private TreeMap<String, String> params = new TreeMap<String, String>();

        private boolean queryMode = false;
        private boolean jsonMode = false;

        private ArrayList<File> files;
        private String fileFieldName;

        private BaseCallback callback;

        public Builder() {
        }

        public Builder(SignedRequest request) {
            this.url = request.url;
            this.params = request.params;
            this.queryMode = request.queryMode;
            this.jsonMode = request.jsonMode;
            this.files = request.files;
            this.callback = request.callback;
            this.fileFieldName = request.fileFieldName;
        }

        /**
         * The pair is skipped when the key or the value is empty by CollectionUtils.isEmpty, so
         * addParam never stores an empty value. A repeated key replaces the earlier value.
         */
        public Builder addParam(String key, String value) {
            if (params == null) {
                params = new TreeMap<String, String>();
            }

            if (CollectionUtils.isEmpty(key) || CollectionUtils.isEmpty(value)) {
                return this;
            }

            params.put(key, value);
            return this;
        }

        /**
         * With allowEmpty, stores null as "". The key then always appears in buildUrl, but the form
         * body and the signature leave an empty value out. Without it, acts as addParam.
         */
        public Builder addParamAllowEmpty(String key, String value, boolean allowEmpty) {
            if (params == null) {
                params = new TreeMap<String, String>();
            }

            if (CollectionUtils.isEmpty(key) || (!allowEmpty && CollectionUtils.isEmpty(value))) {
                return this;
            }

            value = (value == null) ? "" : value;
            params.put(key, value);

            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setQuery(boolean query) {
            this.queryMode = query;
            return this;
        }

        public Builder setJson(boolean json) {
            this.jsonMode = json;
            return this;
        }

        public Builder setCallback(BaseCallback callback) {
            this.callback = callback;
            return this;
        }

        public Builder setFileField(String fileField) {
            this.fileFieldName = fileField;
            return this;
        }

        /**
         * Appends to one list across calls; the argument must not be null, since addAll needs a
         * collection.
         */
        public Builder addFiles(List<File> files) {
            if (this.files == null) {
                this.files = new ArrayList<File>(2);
            }

            this.files.addAll(files);

            return this;
        }

        public SignedRequest build() {
            return new SignedRequest(this);
        }
    }

    /**
     * Encodes each string with the charset that resolveCharset names and buffers the bytes. Only
     * buffer.limit() bytes are written, because the encoder's backing array can be longer than the
     * encoded text.
     */
    public static class EncodingOutputStream extends BufferedOutputStream {

        private final CharsetEncoder encoder;

        public EncodingOutputStream(OutputStream out, String encoding, int size) {
            super(out, size);
            this.encoder = Charset.forName(resolveCharset(encoding)).newEncoder();
        }

        public EncodingOutputStream writeString(final String value) throws IOException {
            ByteBuffer buffer = encoder.encode(CharBuffer.wrap(value));
            super.write(buffer.array(), 0, buffer.limit());
            return this;
        }
    }

    public interface ProgressListener {

        /**
         * Used whenever no listener is set, so progress calls never need a null check.
         */
        static ProgressListener NOOP = new ProgressListener() {
            public void onUpload(long uploaded, long total) {
            }
        };

        void onUpload(long uploaded, long total);
    }

    /**
     * The only constructor takes an IOException, so the cast in getIoException always holds.
     */
    public static class WrappedIoException extends RuntimeException {

        private static final long serialVersionUID = -1170466989781746231L;

        @Override
        public Throwable getCause() {
            return getIoException();
        }

        public WrappedIoException(IOException cause) {
            super(cause);
        }

        public IOException getIoException() {
            return (IOException) super.getCause();
        }
    }
}
