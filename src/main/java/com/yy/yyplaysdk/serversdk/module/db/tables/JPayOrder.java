/*
 * Tracks one order in the pay_order table from its creation until the payment ends, keyed by
 * sdkOrderId. info records it together with a creation timestamp, and delete removes it.
 * orderFromLocalOrderInfo converts the game's order into the platform OrderInfo.
 */
package com.yy.yyplaysdk.serversdk.module.db.tables;

import com.yy.yyplaysdk.DataCenterSql;
import com.yy.yyplaysdk.model.pay.OrderInfo;
import com.yy.yyplaysdk.serversdk.protocol.LocalOrderInfo;

/**
 * An order being paid: kept from its creation until the payment ends, so the end can be reported
 * with the order id.
 */
public class JPayOrder {
    public static final String TABLE = "pay_order";
    public static final String[] KEYS = {"sdkOrderId"};

    public String sdkOrderId;
    public String sdkId;
    public long uid;
    public long ts;

    /**
     * Stores and returns the order record of sdkOrderId for the app sdkId and user uid.
     */
    public static JPayOrder info(String sdkId, long uid, String sdkOrderId) {
        JPayOrder order = new JPayOrder();
        order.sdkId = sdkId;
        order.uid = uid;
        order.sdkOrderId = sdkOrderId;
        // Creation time in milliseconds since the epoch, taken when the record is made.
        order.ts = System.currentTimeMillis();
        // The row is written before it is returned, so the order is on record even if the payment
        // flow stops.
        DataCenterSql.getDb().save(TABLE, order);
        return order;
    }

    /**
     * The order to create at the platform server for the game's order.
     */
    public static OrderInfo orderFromLocalOrderInfo(LocalOrderInfo info) {
        // Arguments go by position: order id, product name, amount in whole yuan, then server id.
        return new OrderInfo(info.sdkOrderId, info.prodName, info.amount, info.serverId);
    }

    public static void delete(JPayOrder order) {
        // A null order is ignored; otherwise only the row whose sdkOrderId matches is removed.
        if (order != null) {
            DataCenterSql.getDb().delete(TABLE, KEYS, new Object[]{order.sdkOrderId});
        }
    }
}
