package com.yy.yyplaysdk;

class PayController$3 implements Runnable {
    final PayOrderController this$0;

    PayController$3(PayOrderController controller) {
        this.this$0 = controller;
    }

    /**
     * Starts polling order state at attempt 0 for the stored pay order id.
     */
    public void run() {
        PayOrderController.queryOrderState(this.this$0, 0, PayOrderController.getPayOrderId(this.this$0),
                PayOrderController.getPayCallback(this.this$0));
    }
}
