/*
 * Starts the order-state polling when run.
 */
package com.yy.yyplaysdk;

class PayOrderControllerPollRunnable implements Runnable {
    final PayOrderController controller;

    PayOrderControllerPollRunnable(PayOrderController controller) {
        this.controller = controller;
    }

    /**
     * Starts polling order state at attempt 0 for the stored pay order id.
     */
    public void run() {
        // The order id is read when the runnable runs, not when it is built, so it uses whatever
        // id the controller has stored by then.
        PayOrderController.queryOrderState(this.controller, 0, PayOrderController.getPayOrderId(this.controller),
                PayOrderController.getPayCallback(this.controller));
    }
}
