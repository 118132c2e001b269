/*
 * Tells the caller whether an order was created, giving its result or a failure message.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.pay.OrderPayRes;

/**
 * Answer of an order request to the local service.
 */
public interface OrderCallback {

    void onSuccess(OrderPayRes res);

    void onFail(String msg);
}
