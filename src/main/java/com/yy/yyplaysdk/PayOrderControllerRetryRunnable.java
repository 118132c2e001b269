/*
 * Runs one more order-state query for the same order and callback.
 */
package com.yy.yyplaysdk;

/**
 * Scheduled retry of the order-state query; it raises the attempt counter by one so the retry
 * limit is reached.
 */
class PayOrderControllerRetryRunnable implements Runnable {
    final int i;
    final String orderId;
    final DataCenterSql.PayCallback callback;
    final PayOrderController controller;

    PayOrderControllerRetryRunnable(PayOrderController controller, int i, String orderId, DataCenterSql.PayCallback callback) {
        this.controller = controller;
        this.i = i;
        this.orderId = orderId;
        this.callback = callback;
    }

    public void run() {
        // The values are fixed when the retry is scheduled. A runnable made after attempt 2
        // queries attempt 3.
        PayOrderController.queryOrderState(this.controller, this.i + 1, this.orderId, this.callback);
    }
}
