/*
 * The bridge object for the customer-service page; it holds the activity so that calls from the
 * page act on that activity.
 */
package com.yy.yyplaysdk.model;

import android.webkit.JavascriptInterface;

import com.yy.yyplaysdk.loginregister.activity.CustomerServiceActivity;

/**
 * The customer-service page's bridge ("jsobject"): the page asks here for the image chooser, and
 * gets the picked image back through its receivePhotos.
 */
public class JsObject {
    private final CustomerServiceActivity activity;

    public JsObject(CustomerServiceActivity activity) {
        this.activity = activity;
    }

    /**
     * On current Android versions, only methods with this annotation can be reached from the
     * page's JavaScript.
     */
    @JavascriptInterface
    public void openImageChooser() {
        // The page calls in on a WebView thread; the chooser starts on the main thread.
        activity.runOnUiThread(activity::openImageChooser);
    }
}
