/*
 * A read-only record of one listed channel; the pay panel uses payChannelname as a button label
 * and passes the whole PayType to startPay.
 */
package com.yy.yyplaysdk.model.pay;

/**
 * A pay channel offered for the game, as the platform server lists it.
 */
public class PayType {
    private int payChannelId;
    private String payChannelname;
    // How the channel is paid: "alipay" through the billing SDK; channel 5 pays by URL
    private String payMethod;

    public int getPayChannelId() {
        return payChannelId;
    }

    public String getPayChannelname() {
        return payChannelname;
    }

    public String getPayMethod() {
        return payMethod;
    }
}
