/*
 * Shared result handler that DataCenterSql and the pay URL path both report to. It turns success,
 * failure and cancel into the controller's onPayDone, onPayFailed and onPayCancel.
 */
package com.yy.yyplaysdk;

import android.util.Log;

/**
 * Routes channel results to the controller; channelId is ignored and each outcome maps to one
 * controller method.
 */
class PayOrderControllerPayCallback implements DataCenterSql.PayCallback {
    final PayOrderController controller;

    PayOrderControllerPayCallback(PayOrderController controller) {
        this.controller = controller;
    }

    public void onSuccess(int channelId) {
        this.controller.onPayDone();
    }

    public void onFailed(int channelId, String errMsg) {
        this.controller.onPayFailed(errMsg);
    }

    public void onUserCancel(int channelId) {
        // This only logs, and the tag names the activity rather than this class.
        Log.d("PayActivity", "onUserCancel用户取消");
        this.controller.onPayCancel();
    }

}
