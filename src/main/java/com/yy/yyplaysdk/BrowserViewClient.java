/*
 * Keeps http, https and about URLs inside the WebView and hands every other scheme to an external
 * activity through ACTION_VIEW, using the validator only as a source of a Context. SSL errors
 * cancel the load, while other load errors are only logged.
 */
package com.yy.yyplaysdk;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.util.Log;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserViewClient extends WebViewClient {

    final AccountInputValidator validator;

    BrowserViewClient(AccountInputValidator validator) {
        this.validator = validator;
    }

    /**
     * URLs that are not http, https or about are handed to an external app via ACTION_VIEW.
     *
     * @return true if the WebView should not load the url itself, false otherwise
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Log.d("webview", "shouldOverrideUrlLoading" + url);
        // A case-sensitive prefix test: "tel:123" or "mailto:x" go outside, while anything
        // beginning with "http", including "https", stays in the WebView.
        if(!url.startsWith("http")
                && !url.startsWith("https")
                && !url.startsWith("about")) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Required because the validator's context may not be an Activity, and starting an
            // activity from another context needs a new task.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse(url));
            try {
                validator.getContext().startActivity(intent);
            } catch(ActivityNotFoundException e) {
                SdkLogger.e("BrowserView", "shouldOverrideUrlLoading url :" + url + "; e:" + e.toString());
            }
            // True is returned even when no app could take the intent, so the WebView never tries
            // to load the URL itself; that failure is only logged.
            return true;
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Log.d("webview", "onReceivedError" + description);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Log.d("webview", error.toString());
        handler.cancel(); // 证书错误时取消加载
    }

}
