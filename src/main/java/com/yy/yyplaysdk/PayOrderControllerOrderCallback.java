/*
 * Continues one payment after the order request. On a successful deposit it stores the order
 * record on the controller and then hands the payment either to the activity's pay URL or to
 * DataCenterSql.pay, with the controller's shared pay callback. Any failure goes to onPayFailed.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.loginregister.activity.PayActivity;
import com.yy.yyplaysdk.model.pay.OrderPayRes;
import com.yy.yyplaysdk.model.pay.PayType;
import com.yy.yyplaysdk.serversdk.module.db.tables.JPayOrder;

/**
 * Order-creation callback for one payment attempt; it captures the chosen pay type and the
 * activity.
 */
class PayOrderControllerOrderCallback implements OrderCallback {
    final PayOrderController controller;
    final PayType payType;
    final PayActivity activity;

    PayOrderControllerOrderCallback(PayOrderController controller, PayType payType, PayActivity activity) {
        this.controller = controller;
        this.payType = payType;
        this.activity = activity;
    }

    public void onSuccess(OrderPayRes res) {
        // Set before the result is checked, so the progress text changes even when the attempt
        // then fails.
        PayOrderController.getUiState(this.controller).setProgressTextRes(ResourceIds.getId("ypd_paying"));
        // A null response or any depositResult other than 2 ends the attempt as failed, and no
        // order record is kept.
        if (res == null || res.getDepositResult() != 2) {
            this.controller.onPayFailed("支付失败");
            return;
        }
        // The order record must be set before handing off, so the later fail and cancel paths can
        // report and delete it.
        PayOrderController.setPayOrder(this.controller, JPayOrder.info(PayOrderController.getSdkId(this.controller),
                PayOrderController.getUserId(this.controller), res.getPayOrderId()));
        // Channel id 5 loads the pay URL in the activity instead of going through
        // DataCenterSql.pay.
        if(payType.getPayChannelId() == 5) {
            this.controller.openPayUrl(activity, res, PayOrderController.getPayCallback(this.controller));
            return;
        }
        // Every other channel id is passed on as a string, so channel 3 goes as "3".
        DataCenterSql.pay(PayOrderController.getSdkId(this.controller), String.valueOf(payType.getPayChannelId()), activity,
                this.payType, res, PayOrderController.getPayCallback(this.controller));
    }

    /**
     * A failed order request takes the same path as a rejected deposit, with the message it gives.
     */
    public void onFail(String message) {
        this.controller.onPayFailed(message);
    }

}
