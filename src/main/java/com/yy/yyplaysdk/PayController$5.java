package com.yy.yyplaysdk;

/**
 * Scheduled retry of the order-state query; it raises the attempt counter by one so the retry
 * limit is reached.
 */
class PayController$5 implements Runnable {
    final int val$i;
    final String val$orderId;
    final DataCenterSql.PayCallback val$callback;
    final PayOrderController this$0;

    PayController$5(PayOrderController controller, int i, String val$orderId, DataCenterSql.PayCallback val$callback) {
        this.this$0 = controller;
        this.val$i = i;
        this.val$orderId = val$orderId;
        this.val$callback = val$callback;
    }

    public void run() {
        PayOrderController.queryOrderState(this.this$0, this.val$i + 1, this.val$orderId, this.val$callback);
    }
}
