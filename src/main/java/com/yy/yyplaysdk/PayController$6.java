package com.yy.yyplaysdk;

import android.util.Log;

/**
 * Routes channel results to the controller; channelId is ignored and each outcome maps to one
 * controller method.
 */
class PayController$6 implements DataCenterSql.PayCallback {
    final PayOrderController this$0;

    PayController$6(PayOrderController controller) {
        this.this$0 = controller;
    }

    public void onSuccess(int channelId) {
        this.this$0.onPayDone();
    }

    public void onFailed(int channelId, String errMsg) {
        this.this$0.onPayFailed(errMsg);
    }

    public void onUserCancel(int channelId) {
        Log.d("PayActivity", "onUserCancel用户取消");
        this.this$0.onPayCancel();
    }

}
