/*
 * DwSuperPlatform.pay forwards only orderId, itemName, amount and serverId.
 */
package com.duowan.supersdk.entity;

/**
 * The game's order as the platform receives it; amount is in whole yuan.
 */
public class SdkPayOrder {
    public String orderId;
    public String itemId;
    public String itemName;
    public int amount;
    public String remark;
    public String serverId;
    public String roleId;
}
