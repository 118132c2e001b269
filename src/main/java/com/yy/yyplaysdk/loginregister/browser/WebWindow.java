/*
 * Hosts one web page in a bare activity whose only content is a WebView with JavaScript on. Every
 * navigation goes through Client in a fixed order: the shared pay-redirect listener first, then
 * http and about URLs stay in the view, and any other scheme is offered to other apps.
 */
package com.yy.yyplaysdk.loginregister.browser;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yy.yyplaysdk.AppConstants;
import com.yy.yyplaysdk.RealNameFormFragment;
import com.yy.yyplaysdk.SdkLogger;
import com.yy.yyplaysdk.UnionLoginManager;

/**
 * A web page in its own window (the URL in intent_key_param). Before a URL loads, the pay
 * redirect listener may take it; otherwise non-web schemes go to another app and pages with
 * certificate errors are not loaded.
 */
public class WebWindow extends Activity {
    /**
     * A single static listener serves every window, and it is given the current activity on each
     * call.
     */
    private static final RealNameFormFragment.RedirectListener payRedirect = new UnionLoginManager.PayRedirectListener();

    WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new Client());
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra(AppConstants.INTENT_KEY_PARAM));
    }

    private class Client extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (payRedirect.handleRedirect(WebWindow.this, url)) {
                return true;
            }
            // startsWith("http") matches both http and https URLs.
            if (url.startsWith("http") || url.startsWith("about")) {
                return false;
            }
            try {
                // When no app takes the scheme, the failure is only logged; the load is still
                // swallowed by the return true below.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (ActivityNotFoundException e) {
                SdkLogger.e("WebWindow", "no app for url :" + url);
            }
            return true;
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // cancel() aborts the load, so a page with any certificate error shows nothing instead
            // of going on.
            handler.cancel();
        }
    }
}
