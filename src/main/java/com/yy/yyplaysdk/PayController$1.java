package com.yy.yyplaysdk;

/**
 * Listener for loading pay types; it only toggles the pay panel's show flag.
 */
class PayController$1 implements PayTypesCallback {
    final PayOrderController this$0;

    PayController$1(PayOrderController controller) {
        this.this$0 = controller;
    }

    public void onSuccess() {
        PayOrderController.getUiState(this.this$0).setValue("show", true);
    }

    /**
     * On failure the panel is hidden first, then the timeout toast is shown.
     */
    public void onFail() {
        PayOrderController.getUiState(this.this$0).setValue("show", false);
        ToastUtil.show(ResourceIds.getId("ypd_request_timeout"));
    }
}
