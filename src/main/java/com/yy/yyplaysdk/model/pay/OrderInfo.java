/*
 * An order record built in two stages. The constructor takes what the game supplies, and channel
 * and payChannelId are filled in afterwards through their setters. Only channel can be read back,
 * because payChannelId has no getter.
 */
package com.yy.yyplaysdk.model.pay;

/**
 * An order as it is sent to the platform server: the game's order id, product, amount in whole
 * yuan and game server, with the game's channel and the pay channel chosen.
 */
public class OrderInfo {
    /**
     * The game's own order id, kept apart from the platform's payOrderId in OrderPayRes.
     */
    private String cpOrderId;
    private String productName;
    private int amount;
    private String serverId;
    private String channel;
    private int payChannelId;

    /**
     * channel starts as null and payChannelId as 0 until their setters run; because amount is an
     * int, an order cannot hold a fraction of a yuan.
     */
    public OrderInfo(String cpOrderId, String productName, int amount, String serverId) {
        this.cpOrderId = cpOrderId;
        this.productName = productName;
        this.amount = amount;
        this.serverId = serverId;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getProductName() {
        return productName;
    }

    public int getAmount() {
        return amount;
    }

    public String getServerId() {
        return serverId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public void setPayChannelId(int payChannelId) {
        this.payChannelId = payChannelId;
    }
}
