package com.yy.yyplaysdk;

class PayController$3 implements Runnable {
    final PayController this$0;

    PayController$3(PayController controller) {
        this.this$0 = controller;
    }

    /**
     * Starts polling order state at attempt 0 for the stored pay order id.
     */
    public void run() {
        PayController.queryOrderState(this.this$0, 0, PayController.getPayOrderId(this.this$0),
                PayController.getPayCallback(this.this$0));
    }
}
