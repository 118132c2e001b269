package com.yy.yyplaysdk;

import android.os.Handler;
import android.os.Message;

import com.yy.yyplaysdk.model.pay.OrderInfo;

import java.lang.ref.WeakReference;

public interface PayService {

    SdkLogger.Tag TAG = SdkLogger.Tag.of("XGameSdkRemoteService");

    /**
     * Hands a message that reached the service's handler to the service.
     */
    static void dispatchMessage(PayService service, Message message) {
        service.handleMessage(message);
    }

    /**
     * Holds the service weakly so the handler doesn't keep it alive. It runs on ThreadDispatcher looper
     * 6, and messages that arrive after the service is collected are logged and dropped.
     */
    public static class ServiceHandler extends Handler {
        private WeakReference<PayService> serviceRef;

        ServiceHandler(PayService payService) {
            super(ThreadDispatcher.getInstance().getLooper(6));
            this.serviceRef = new WeakReference<>(payService);
        }

        public void handleMessage(Message message) {
            PayService service = this.serviceRef.get();
            if (service != null) {
                PayService.dispatchMessage(service, message);
            } else {
                SdkLogger.e(PayService.TAG, "null service handleMessage:" + ProtoKeys.keyOf(message).toString());
            }
        }
    }

    void handleMessage(Message message);

    void createOrder(String sdkId, long userId, String cpUid, OrderInfo orderInfo, int payChannelId, String payChannelName, OrderCallback callback);

    boolean isBound();

    boolean isRunning();

    void queryPayTypes(String sdkId, PayTypesCallback callback);

    void requestOrder(String sdkId, long userId, String cpUid, PayTypesCallback callback);
}
