/*
 * Extends Result with the game's order id; the constructor always sets CATEGORY_PAY.
 */
package com.duowan.client.proxy.result;

/**
 * A pay result for the game's order.
 */
public class PayResult extends Result {
    public String orderId;

    public PayResult(boolean success, int code, String reason, String orderId) {
        super(CATEGORY_PAY, success, code, reason);
        this.orderId = orderId;
    }
}
