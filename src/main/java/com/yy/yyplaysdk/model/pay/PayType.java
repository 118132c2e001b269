package com.yy.yyplaysdk.model.pay;

/**
 * A pay channel offered for the game, as the platform server lists it.
 */
public class PayType {
    private int payChannelId;
    private String payChannelname;

    public int getPayChannelId() {
        return payChannelId;
    }

    public String getPayChannelname() {
        return payChannelname;
    }
}
