/*
 * The game's order as sent with the pay request.
 */
package com.yy.yyplaysdk.serversdk.protocol;

/**
 * Pay request (cmd 66): the game's order. sdkOrderId is the game's order id, amount is in whole
 * yuan, serverId the game server the role plays on.
 */
public class LocalOrderInfo {
    public String sdkOrderId;
    public String prodName;
    /**
     * Whole yuan, so a value of 6 means six yuan, not cents.
     */
    public int amount;
    public String serverId;
}
