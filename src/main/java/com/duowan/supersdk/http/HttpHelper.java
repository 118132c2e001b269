/*
 * Sends blocking HTTP requests with HttpURLConnection and returns the status code. On a 200 reply
 * it puts the UTF-8 body into an HttpResult, and on failure it puts the caught exception there
 * instead. All three methods follow one pattern: open and configure a connection, optionally write
 * a request body, read the whole response into memory, then close the stream, the buffer and the
 * connection in finally. Nothing is thrown to the caller, and -1 is returned whenever no status
 * code was read. The static block runs once when the class loads, before any request.
 */
package com.duowan.supersdk.http;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpHelper {

    static {
        // Lets HttpURLConnection implementations that honour this property send restricted headers
        // such as Host, which postWithHost sets.
        System.setProperty("sun.net.http.allowRestrictedHeaders", "true");
    }

    /**
     * Returns the HTTP status, or -1 if an exception came before the status was read. timeOut is
     * in milliseconds and only bounds connecting, not reading. Every step blocks, so on Android
     * this has to run off the main thread.
     */
    public static int post(String url, byte[] data, HttpResult<String> httpResult, int timeOut) {
        HttpURLConnection httpURLConnection = null;
        InputStream is = null;
        ByteArrayOutputStream os = null;
        byte[] buf = new byte[1024 * 2];
        int statusCode = -1;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestProperty("referer", "http://portal.example");
            httpURLConnection.setConnectTimeout(timeOut);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            // With null data no body is written and the method stays the default GET, so post(url,
            // null, ...) sends a GET with the same referer header.
            if (data != null) {
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod("POST");
                // Closing the wrapper closes the connection's output stream, which finishes the
                // body before the response is requested.
                DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
                dos.write(data);
                dos.close();
            }

            // getInputStream is called before getResponseCode, and for a 4xx or 5xx reply it
            // throws (for example FileNotFoundException on a 404). Such replies therefore land in
            // the catch, and the method returns -1 with httpResult.error set rather than the real
            // status.
            httpURLConnection.connect();
            is = httpURLConnection.getInputStream();

            statusCode = httpURLConnection.getResponseCode();

            is = httpURLConnection.getInputStream();
            statusCode = httpURLConnection.getResponseCode();
            os = new ByteArrayOutputStream();
            int len = 0;
            // read returns -1 at end of stream, and the 2 KB buffer is never empty, so a positive
            // count always means bytes were copied.
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
            // Only a 200 reply fills result. Other success codes such as 204 return their status
            // and leave result as it was.
            if (statusCode == HttpURLConnection.HTTP_OK) {
                String response = new String(os.toByteArray(), "UTF-8");
                if (httpResult != null) {
                    httpResult.result = response;
                }
            }
        } catch (Exception e) {
            // Each failure is logged and reported through httpResult.error; result keeps whatever
            // it held before, so callers look at error to tell a failure apart.
            e.printStackTrace();
            if (httpResult != null) {
                httpResult.error = e;
            }
        } finally {
            // Cleanup runs on success and on failure. Each close has its own catch so that one
            // failing close does not skip the others or the disconnect.
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }

        return statusCode;
    }

    /**
     * Same flow as post, but without the referer header and with an optional Host header. The Host
     * header is only sent when hasHost is true and host is non-empty; a null or empty host with
     * hasHost true leaves the default Host derived from the URL.
     */
    public static int postWithHost(String url, byte[] data, boolean hasHost, String host, HttpResult<String> httpResult, int timeOut) {
        HttpURLConnection httpURLConnection = null;
        InputStream is = null;
        ByteArrayOutputStream os = null;
        byte[] buf = new byte[1024 * 2];
        int statusCode = -1;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setConnectTimeout(timeOut);
            if (hasHost && !TextUtils.isEmpty(host)) {
                httpURLConnection.setRequestProperty("Host", host);
            }
            httpURLConnection.setDoInput(true);
            httpURLConnection.setUseCaches(false);
            if (data != null) {
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod("POST");
                DataOutputStream dos = new DataOutputStream(httpURLConnection.getOutputStream());
                dos.write(data);
                dos.close();
            }
            httpURLConnection.connect();
            is = httpURLConnection.getInputStream();
            // As in post, an error status makes getInputStream throw first, so such replies return
            // -1 with httpResult.error set.
            statusCode = httpURLConnection.getResponseCode();
            is = httpURLConnection.getInputStream();
            statusCode = httpURLConnection.getResponseCode();
            os = new ByteArrayOutputStream();
            int len = 0;
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
            if (statusCode == HttpURLConnection.HTTP_OK) {
                String response = new String(os.toByteArray(), "UTF-8");
                if (httpResult != null) {
                    httpResult.result = response;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (httpResult != null) {
                httpResult.error = e;
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return statusCode;
    }

    /**
     * Plain GET with the fixed referer header and no body. It returns the status or -1 and fills
     * httpResult exactly as post does.
     */
    public static int get(String url, HttpResult<String> httpResult, int timeOut) {
        HttpURLConnection httpURLConnection = null;
        InputStream is = null;
        ByteArrayOutputStream os = null;
        byte[] buf = new byte[1024 * 2];
        int statusCode = -1;
        try {
            httpURLConnection = (HttpURLConnection) new URL(url).openConnection();
            httpURLConnection.setRequestProperty("referer", "http://portal.example");
            httpURLConnection.setRequestMethod("GET");
            httpURLConnection.setConnectTimeout(timeOut);
            httpURLConnection.setDoInput(true);
            httpURLConnection.setDoOutput(false);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.connect();
            is = httpURLConnection.getInputStream();
            statusCode = httpURLConnection.getResponseCode();
            os = new ByteArrayOutputStream();
            int len = 0;
            while ((len = is.read(buf)) > 0) {
                os.write(buf, 0, len);
            }
            if (statusCode == HttpURLConnection.HTTP_OK) {
                String response = new String(os.toByteArray(), "UTF-8");
                if (httpResult != null) {
                    httpResult.result = response;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (httpResult != null) {
                httpResult.error = e;
            }
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (os != null) {
                try {
                    os.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        return statusCode;
    }
}
