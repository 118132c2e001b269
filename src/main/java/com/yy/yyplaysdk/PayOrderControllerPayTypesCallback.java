/*
 * Shows or hides the pay panel through the controller's UI state once loading the pay types ends.
 */
package com.yy.yyplaysdk;

/**
 * Listener for loading pay types; it only toggles the pay panel's show flag.
 */
class PayOrderControllerPayTypesCallback implements PayTypesCallback {
    final PayOrderController controller;

    PayOrderControllerPayTypesCallback(PayOrderController controller) {
        this.controller = controller;
    }

    /**
     * Only the show flag changes; the loaded pay types are not passed here.
     */
    public void onSuccess() {
        PayOrderController.getUiState(this.controller).setValue(PayPanelState.KEY_SHOW, true);
    }

    /**
     * On failure the panel is hidden first, then the timeout toast is shown.
     */
    public void onFail() {
        PayOrderController.getUiState(this.controller).setValue(PayPanelState.KEY_SHOW, false);
        ToastUtil.show(ResourceIds.getId("ypd_request_timeout"));
    }
}
