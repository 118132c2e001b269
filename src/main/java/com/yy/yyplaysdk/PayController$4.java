package com.yy.yyplaysdk;

import java.io.IOException;

import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Response handler for one order-state query; i is the attempt number handed on to
 * handleOrderState.
 */
class PayController$4 extends ApiCallback {
    final int val$i;
    final String val$orderId;
    final DataCenterSql.PayCallback val$callback;
    final PayOrderController this$0;

    PayController$4(PayOrderController controller, Class response, int i, String val$orderId, DataCenterSql.PayCallback val$callback) {
        super(response);
        this.this$0 = controller;
        this.val$i = i;
        this.val$orderId = val$orderId;
        this.val$callback = val$callback;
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
             PayOrderController.handleOrderState(this.this$0, this.val$i, jsonObject.optInt("data"), this.val$orderId, this.val$callback);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void onReceivedError(int hyHttpError, String HyHttpErrorStr, String HyHttpResponse) {
    }
}
