/*
 * Builds WebWindow with a URL extra and calls its WebViewClient directly to check how navigation
 * and certificate errors are handled. Ordinary https links stay in the view. A non-http scheme is
 * handed to another app through ACTION_VIEW without closing the window. A certificate error is
 * cancelled. The pay-redirect bridge URL closes the window and sets a result code.
 */
package com.yy.yyplaysdk.loginregister.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebViewClient;

import com.yy.yyplaysdk.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The web window: the pay redirect, other apps' schemes and certificate errors.
 */
@RunWith(RobolectricTestRunner.class)
public class WebWindowTest {

    @Test
    public void payRedirectOtherSchemesAndSslErrors() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebWindow.class)
                .putExtra(AppConstants.INTENT_KEY_PARAM, "https://pay.example/page");
        WebWindow window = Robolectric.buildActivity(WebWindow.class, intent).setup().get();
        // The URL passed under INTENT_KEY_PARAM is loaded as soon as the activity is set up.
        assertEquals("https://pay.example/page", shadowOf(window.webView).getLastLoadedUrl());
        WebViewClient client = shadowOf(window.webView).getWebViewClient();

        // false means the WebView loads the URL itself.
        assertFalse(client.shouldOverrideUrlLoading(window.webView, "https://pay.example/next"));
        // true means the client handled the URL: it started an outside activity instead of loading
        // the page.
        assertTrue(client.shouldOverrideUrlLoading(window.webView, "weixin://wap/pay?prepay=1"));
        Intent other = shadowOf(window).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        assertEquals("weixin://wap/pay?prepay=1", other.getDataString());
        assertFalse(window.isFinishing());

        // An array lets the anonymous handler set the flag. Only cancel is overridden, so a call
        // to any other method would leave the flag false.
        boolean[] cancelled = {false};
        client.onReceivedSslError(window.webView, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://pay.example/page"));
        assertTrue(cancelled[0]);

        assertTrue(client.shouldOverrideUrlLoading(window.webView, "yybridge://yysdk_pay_redirect?order=1"));
        assertTrue(window.isFinishing());
        // The window finishes with result code 257, as set by its handling of the redirect URL.
        assertEquals(257, shadowOf(window).getResultCode());
    }
}
