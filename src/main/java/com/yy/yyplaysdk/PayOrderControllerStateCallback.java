/*
 * Reads the order state from one query's JSON body. It hands that state, with the attempt number,
 * order id and pay callback, to PayOrderController.handleOrderState, which decides what comes
 * next.
 */
package com.yy.yyplaysdk;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for one order-state query; i is the attempt number handed on to
 * handleOrderState.
 */
class PayOrderControllerStateCallback extends ApiCallback {
    final int i;
    final String orderId;
    final DataCenterSql.PayCallback callback;
    final PayOrderController controller;

    PayOrderControllerStateCallback(PayOrderController controller, Class response, int i, String orderId, DataCenterSql.PayCallback callback) {
        super(response);
        this.controller = controller;
        this.i = i;
        this.orderId = orderId;
        this.callback = callback;
    }

    /**
     * Transport failures are dropped, and no further query is scheduled from here.
     */
    public void onFailure(Request request, IOException e) {
    }

    public void onResponse(Object rawResponse) {
        try {
            // Only the integer "data" field is read; malformed JSON is logged and polling stops.
            JSONObject jsonObject = new JSONObject((String)rawResponse);
             // optInt gives 0 when "data" is missing or is not a number, so handleOrderState then
             // sees state 0.
             PayOrderController.handleOrderState(this.controller, this.i, jsonObject.optInt("data"), this.orderId, this.callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Server errors are dropped as well, so polling stops on any error answer.
     */
    public void onReceivedError(int hyHttpError, String HyHttpErrorStr, String HyHttpResponse) {
    }
}
