package com.yy.yyplaysdk;

import com.yy.yyplaysdk.loginregister.activity.PayActivity;
import com.yy.yyplaysdk.model.pay.OrderPayRes;
import com.yy.yyplaysdk.model.pay.PayType;
import com.yy.yyplaysdk.serversdk.module.db.tables.JPayOrder;

/**
 * Order-creation callback for one payment attempt; it captures the chosen pay type and the
 * activity.
 */
class PayController$2 implements OrderCallback {
    final PayOrderController this$0;
    final PayType val$payType;
    final PayActivity val$activity;

    PayController$2(PayOrderController controller, PayType val$payType, PayActivity val$activity) {
        this.this$0 = controller;
        this.val$payType = val$payType;
        this.val$activity = val$activity;
    }

    public void onSuccess(OrderPayRes res) {
        PayOrderController.getUiState(this.this$0).setProgressTextRes(ResourceIds.getId("ypd_paying"));
        // A null response or any depositResult other than 2 ends the attempt as failed, and no
        // order record is kept.
        if (res == null || res.getDepositResult() != 2) {
            this.this$0.onPayFailed("支付失败");
            return;
        }
        // The order record must be set before handing off, so the later fail and cancel paths can
        // report and delete it.
        PayOrderController.setPayOrder(this.this$0, JPayOrder.info(PayOrderController.getSdkId(this.this$0),
                PayOrderController.getUserId(this.this$0), res.getPayOrderId()));
        // Channel id 5 loads the pay URL in the activity instead of going through
        // DataCenterSql.pay.
        if(val$payType.getPayChannelId() == 5) {
            this.this$0.openPayUrl(val$activity, res, PayOrderController.getPayCallback(this.this$0));
            return;
        }
        DataCenterSql.pay(PayOrderController.getSdkId(this.this$0), String.valueOf(val$payType.getPayChannelId()), val$activity,
                this.val$payType, res, PayOrderController.getPayCallback(this.this$0));
    }

    public void onFail(String message) {
        this.this$0.onPayFailed(message);
    }

}
