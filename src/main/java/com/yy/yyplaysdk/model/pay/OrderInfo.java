package com.yy.yyplaysdk.model.pay;

/**
 * An order as it is sent to the platform server.
 */
public class OrderInfo {
    private String channel;
    private int payChannelId;

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPayChannelId(int payChannelId) {
        this.payChannelId = payChannelId;
    }
}
