/*
 * A read-only record filled from the order reply; payOrderId and payUrl only matter when
 * depositResult is 2.
 */
package com.yy.yyplaysdk.model.pay;

/**
 * The platform server's answer to an order: depositResult 2 means the order may be paid, with
 * payOrderId and the channel's payUrl (the order string for a channel SDK).
 */
public class OrderPayRes {
    private int depositResult;
    private String payOrderId;
    private String payUrl;

    public int getDepositResult() {
        return depositResult;
    }

    public String getPayOrderId() {
        return payOrderId;
    }

    public String getPayUrl() {
        return payUrl;
    }
}
