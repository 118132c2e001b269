package com.yy.yyplaysdk;

import android.os.Handler;
import android.os.Message;

import com.yy.yyplaysdk.model.pay.OrderInfo;

import java.lang.ref.WeakReference;

public interface PayService {

    /**
     * Holds the service weakly so the handler doesn't keep it alive. It runs on TaskThreads looper
     * 6, and messages that arrive after the service is collected are logged and dropped.
     */
    public static class ServiceHandler extends Handler {
        private WeakReference<PayService> serviceRef;

        ServiceHandler(PayService payService) {
            super(TaskThreads.getInstance().getLooper(6));
            this.serviceRef = new WeakReference<>(payService);
        }

        public void handleMessage(Message message) {
            if (this.serviceRef.get() != null) {
                PayService.dispatchMessage((PayService) this.serviceRef.get(), message);
            } else {
                DebugLog.e(PayService.TAG, "null service handleMessage:" + ProtoKeys.keyOf(message).toString());
            }
        }
    }

    void createOrder(String sdkId, long userId, String cpUid, OrderInfo orderInfo, int payChannelId, String payChannelName, OrderCallback callback);

    boolean isBound();

    boolean isRunning();

    void queryPayTypes(String sdkId, PayTypesCallback callback);

    void requestOrder(String sdkId, long userId, String cpUid, PayTypesCallback callback);
}
