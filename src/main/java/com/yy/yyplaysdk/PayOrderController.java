/*
 * Drives one purchase from the pay panel to the final report. start binds the controller to the
 * app's AppSession and shows the pay types, querying them first when the session has none;
 * startPay creates a server order through PayServices with a helper callback. Outcomes arrive
 * through onPayDone, onPayFailed and onPayCancel, while openPayUrl and queryPayResult cover
 * payments finished in a web page by polling the order state over HTTP. payState and the last
 * message shown are what cancelPay reports when the panel closes. All UI goes through the
 * session's shared PayPanelState, and helper classes reach private state through the static
 * accessors at the end.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.yy.yyplaysdk.loginregister.activity.PayActivity;
import com.yy.yyplaysdk.model.pay.OrderInfo;
import com.yy.yyplaysdk.model.pay.OrderPayRes;
import com.yy.yyplaysdk.model.pay.PayType;
import com.yy.yyplaysdk.serversdk.module.db.tables.JPayOrder;
import com.yy.yyplaysdk.serversdk.protocol.LocalOrderInfo;
import com.yy.yyplaysdk.serversdk.protocol.LocalPayRes;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalResult;

import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.Request;

import org.json.JSONException;
import org.json.JSONObject;

public class PayOrderController {
    /**
     * -2 until startPay sets 2; then 4, 3 or -1 once the payment is done, failed or cancelled.
     * reportResult maps it to a result code.
     */
    private int payState;

    private String sdkId;
    private long userId;
    private String cpUid;
    private LocalOrderInfo localOrderInfo;
    private JPayOrder payOrder;
    private String payOrderId;
    private PayType payType;
    private AppSession appInfo;
    private int orderType;

    public PayOrderController(int orderType, String cpUid, String sdkId, long userId, LocalOrderInfo localOrderInfo) {
        this.orderType = orderType;
        this.sdkId = sdkId;
        this.userId = userId;
        this.cpUid = cpUid;
        this.localOrderInfo = localOrderInfo;
        appInfo = AppSession.get(this.sdkId);
        payState = -2;
    }

    public void start() {
        appInfo.bindPayController(this);
        loadPayTypes();
    }

    public void onGetPayTypes() {
        showPayInfo();
    }

    public void cancelPay() {
        // Reporting comes before the panel hides, so the report sees the final payState and the
        // message still held in the panel state.
        reportResult();
        getUiState().setValue(PayPanelState.KEY_SHOW, false);
        getUiState().progressMax = 0;
        appInfo.onPayClosed();
    }

    public void startPay(PayActivity activity, PayType payType) {
        ModuleRegistry.getInstance().setPayStartTime(sdkId);
        this.payType = payType;
        payState = 2;
        getUiState().setProgressTextRes(ResourceIds.getId("yyml_ordering"));
        payWithChannel(activity, payType);
    }

    public void onPayDone() {
        setInWeixinPay(false);
        payState = 4;
        showPaySuccess();
        JPayOrder.delete(payOrder);
    }

    public void onPayFailed(String errMsg) {
        setInWeixinPay(false);
        payState = 3;
        showMessage(errMsg);
        // payOrder is assigned only through setPayOrder; while it is null there is nothing to log
        // or delete, so only the message is shown.
        if (payOrder != null) {
            reportPayLog(errMsg);
            JPayOrder.delete(payOrder);
        }
    }

    public void onPayCancel() {
        setInWeixinPay(false);
        payState = -1;
        String errMsg = AppContextHolder.appContext.getString(ResourceIds.getId("yyml_pay_canceled_by_user"));
        if (payOrder != null) {
            reportPayLog(errMsg);
            JPayOrder.delete(payOrder);
        }
        // The message is shown after logging, and reportResult later sends this cancel text as its
        // reason.
        showMessage(errMsg);
    }

    /**
     * Set while a pay URL is open in the activity and cleared by each outcome method.
     */
    private boolean inWeixinPay = false;
    public void setInWeixinPay(boolean value) {
        inWeixinPay = value;
    }
    public boolean isInWeixinPay() {
        return inWeixinPay;
    }

    private void loadPayTypes() {
        getUiState().setValue(PayPanelState.KEY_SHOW, true);
        StatsReporter.recordPayEntry(sdkId, userId);
        // Pay types cached on the session show at once; otherwise a progress text shows and the
        // query's callback object takes over.
        if(!CollectionUtils.isEmpty(appInfo.getPayTypes())) {
            showPayInfo();
        } else {
            getUiState().setProgressTextRes(ResourceIds.getId("yyml_get_pay_types"));
            PayServices.get().queryPayTypes(sdkId, new PayOrderControllerPayTypesCallback(this));
        }
    }

    /**
     * One callback object per controller, created with it; helpers fetch it through
     * getPayCallback.
     */
    private DataCenterSql.PayCallback payCallback = new PayOrderControllerPayCallback(this);

    private void payWithChannel(final PayActivity activity, final PayType payType) {
        this.payType = payType;
        getUiState().progressMax = 0;
        OrderInfo orderInfo = JPayOrder.orderFromLocalOrderInfo(localOrderInfo);
        orderInfo.setPayChannelId(payType.getPayChannelId());
        
        // A channel set on the game info wins; otherwise it is derived from the package name.
        if (appInfo.getGameInfo().channel != null) {
            orderInfo.setChannel(appInfo.getGameInfo().channel);
        } else {
            orderInfo.setChannel(ChannelUtil.getChannel(appInfo.getGameInfo().packageName));
        }

        // The order request is asynchronous; PayOrderControllerOrderCallback receives the chosen
        // payType and activity for the next step.
        PayServices.get().createOrder(sdkId, userId, cpUid, orderInfo, payType.getPayChannelId(), payType.getPayChannelname(), new PayOrderControllerOrderCallback(this, payType, activity));
    }

    public static boolean isWeixinInstalled(Context context) {
        List<PackageInfo> pinfo = context.getPackageManager().getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                // Scans every installed package for one exact name; a null list counts as not
                // installed.
                if (pinfo.get(i).packageName.equals("com.tencent.mm"))
                    return true;
            }
        }
        return false;
    }

    public void openPayUrl(PayActivity activity, OrderPayRes orderRes, DataCenterSql.PayCallback callback) {
        // Kept so a later status poll can read it through getPayOrderId.
        payOrderId = orderRes.getPayOrderId();
        setInWeixinPay(true);
        activity.loadPayUrl(orderRes.getPayUrl());
    }

    public void queryPayResult() {
        getUiState().setProgressTextRes(ResourceIds.getId("yyml_get_pay_result"));
        // The first poll runs after 2000 ms on dispatcher queue 1.
        ThreadDispatcher.getInstance().postDelayed(1, new PayOrderControllerPollRunnable(this), 2 * 1000);
    }

    /**
     * Posts payOrderId and the current time in ms as a form to the orderState endpoint;
     * PayOrderControllerStateCallback gets i, orderId and callback so it can pass them on to
     * handleOrderState.
     */
    private void queryOrderState(final int i, final String orderId, final DataCenterSql.PayCallback callback) {
        FormBody.Builder builder = new FormBody.Builder();
        builder.add("payOrderId", orderId);
        builder.add("timestamp", "" + System.currentTimeMillis());

        Request request = new Request.Builder()
                .url(ApiClient.baseUrl + "/order/orderState.do")
                .post(builder.build())
                .build();

        new ApiClient().enqueue(request, new PayOrderControllerStateCallback(this, String.class, i, orderId, callback));
    }

    private void handleOrderState(final int i, int state, final String orderId, final DataCenterSql.PayCallback callback) {
        // Only states 100, 1, -1 and 2 lead anywhere; any other state ends the poll without
        // calling the callback. Every result passes channel id 5.
        switch (state) {
            case 100:
                callback.onSuccess(5);
                break;

            case 1:
                callback.onUserCancel(5);
                break;

            case -1:
                callback.onFailed(5, "下单失败");
                break;
            case 2:
                // State 2 is retried after 2000 ms while i is below 4; at 4 or above the poll
                // stops and reports a failure with a delay notice.
                if (i < 4) {
                    ThreadDispatcher.getInstance().postDelayed(1, new PayOrderControllerRetryRunnable(this, i, orderId, callback), 2 * 1000);

                } else {
                    callback.onFailed(5, "订单到账可能有些延迟,敬请谅解");
                }
                break;
            default:
                break;
        }
    }

    private PayPanelState getUiState() {
        return appInfo.getUiModels().payModel;
    }

    public void showPayInfo() {
        getUiState().serverId = localOrderInfo.serverId;
        getUiState().account = appInfo.getUserInfo().account;
        getUiState().productName = localOrderInfo.prodName;
        getUiState().amount = localOrderInfo.amount;
        getUiState().channels = appInfo.getPayTypes();  // 支付通道名称
        getUiState().notifyKvoEvent(PayPanelState.KEY_CHANNELS);
        getUiState().setValue(PayPanelState.KEY_SHOW_TYPE, PayPanelState.SHOW_TYPE_INFO); // kvo触发通知
    }

    /**
     * Both message views reset progressMax and set the message before switching showType to
     * SHOW_TYPE_MESSAGE.
     */
    public void showMessage(String message) {
        getUiState().progressMax = 0;
        getUiState().message = message;
        getUiState().setValue(PayPanelState.KEY_SHOW_TYPE, PayPanelState.SHOW_TYPE_MESSAGE);
    }

    public void showQueryFailed() {
        getUiState().progressMax = 0;
        // The message is stored first because reportPayLog reads it back from the panel state.
        getUiState().message = AppContextHolder.appContext.getResources().getString(ResourceIds.getId("yyml_get_pay_result_failed")); // 查询支付结果失败
        getUiState().setValue(PayPanelState.KEY_SHOW_TYPE, PayPanelState.SHOW_TYPE_MESSAGE);
        reportPayLog(getUiState().message);
    }

    public void showPaySuccess() {
        getUiState().progressMax = 0;
        getUiState().productName = localOrderInfo.prodName;  // 支付成功提示
        getUiState().amount = localOrderInfo.amount;
        getUiState().setValue(PayPanelState.KEY_SHOW_TYPE, PayPanelState.SHOW_TYPE_SUCCESS);
    }

    /**
     * Maps payState to a result code: -1 gives 9, 4 gives 0 with success, 3 gives 8, and anything
     * else (-2, 2) gives 10. The proto is created from orderType, packed with the body and sent.
     * A failure or cancel carries the message shown as its reason.
     */
    private void reportResult() {
        boolean success = payState == 4;
        int code = 0;
        if(payState == -1) {
            code = 9;   // 用户主动取消
        } else if(payState == 4) {
            code = 0;
        } else if(payState == 3) {
            code = 8;
        } else {
            code = 10;
        }

        LocalProto proto = IdGenerator.createProto(this.orderType);

        LocalPayRes payRes = new LocalPayRes.Builder().cpOrderId(localOrderInfo.sdkOrderId).build();
        LocalResult result = new LocalResult.Builder().success(success).code(code).reason(code == 8 || code == 9 ? getUiState().message : null).build();
        LocalProtoBody body = new LocalProtoBody.Builder().result(result).payRes(payRes).build();

        byte[] bytes = IdGenerator.pack(proto, body);
        IdGenerator.send(bytes);
    }

    private void reportPayLog(String errorMsg) {

        // Missing order info, order or pay type become empty strings, so a report can go out
        // before any order exists; payState goes as its number text, e.g. "3".
        String orderId = "";
        if (localOrderInfo != null) orderId = localOrderInfo.sdkOrderId;
        String payOrderId = "";
        if (payOrder != null) payOrderId = payOrder.sdkOrderId;
        ModuleRegistry.getInstance().reportPay(this.sdkId, orderId, payOrderId, Integer.toString(payState), errorMsg,
                payType != null ? payType.getPayChannelname() : "");
    }

    // Accessors of the helper classes (PayOrderControllerOrderCallback and the others).
    static PayPanelState getUiState(PayOrderController c) {
        return c.getUiState();
    }

    static void setPayOrder(PayOrderController c, JPayOrder payOrder) {
        c.payOrder = payOrder;
    }

    static String getSdkId(PayOrderController c) {
        return c.sdkId;
    }

    static long getUserId(PayOrderController c) {
        return c.userId;
    }

    static DataCenterSql.PayCallback getPayCallback(PayOrderController c) {
        return c.payCallback;
    }

    static String getPayOrderId(PayOrderController c) {
        return c.payOrderId;
    }

    static void queryOrderState(PayOrderController c, int i, String orderId, DataCenterSql.PayCallback callback) {
        c.queryOrderState(i, orderId, callback);
    }

    static void handleOrderState(PayOrderController c, int i, int state, String orderId, DataCenterSql.PayCallback callback) {
        c.handleOrderState(i, state, orderId, callback);
    }
}
