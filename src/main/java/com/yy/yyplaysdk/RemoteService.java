package com.yy.yyplaysdk;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.yy.yyplaysdk.model.pay.OrderInfo;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;

/**
 * The local service, in the app's own process. Client apps send LocalProto messages to the
 * Messenger that bind() returns, with their reply Messenger as replyTo; ServiceHandler takes them
 * on dispatcher thread 6 and ProtoRegistry hands them to the module handlers. onCreate attaches
 * the service to the app module, onDestroy detaches it.
 */
public class RemoteService implements PayService {

    private final Messenger messenger = new Messenger(new ServiceHandler(this));
    private volatile boolean running;
    private volatile boolean bound;

    public void onCreate() {
        SdkLogger.debug(TAG, "onCreate");
        running = true;
        IAppModule module = ModelBinder.INSTANCE.find(IAppModule.class);
        if (module != null) {
            module.attachRemoteService(this);
        } else {
            SdkLogger.error(TAG, "onCreate no app module");
        }
    }

    public void onDestroy() {
        SdkLogger.debug(TAG, "onDestroy");
        running = false;
        bound = false;
        IAppModule module = ModelBinder.INSTANCE.find(IAppModule.class);
        if (module != null) {
            module.detachRemoteService(this);
        }
    }

    /**
     * The Messenger clients send to; the service counts as bound from then on.
     */
    public Messenger bind() {
        bound = true;
        return messenger;
    }

    @Override
    public boolean isBound() {
        return bound;
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void handleMessage(Message message) {
        LocalProto proto = IdGenerator.fromMessage(message);
        if (proto == null || proto.head == null) {
            SdkLogger.error(TAG, "handleMessage without proto, what:" + message.what);
            return;
        }
        if (!ProtoRegistry.dispatch(proto, message.replyTo)) {
            SdkLogger.error(TAG, "no handler for version:" + proto.head.version + " cmd:" + proto.head.cmd);
        }
    }

    /**
     * Sends a copy of msg to the app's messenger, so one message can go to several apps. An app
     * whose messenger is dead is reported with the AppDead event.
     */
    public void send(AppSession session, Message msg) {
        Messenger to = session != null ? session.getMessenger() : null;
        if (to == null) {
            SdkLogger.error(TAG, "send no messenger, app:" + session);
            return;
        }
        try {
            to.send(Message.obtain(msg));
        } catch (RemoteException e) {
            SdkLogger.error(TAG, "send failed, app:" + session.getAppId() + " " + e);
            FwEvents.send(EventConstants.EVENT_APP_DEAD, session);
        }
    }

    // Pay requests are not served by this service yet: they fail at once.
    @Override
    public void createOrder(String sdkId, long userId, String cpUid, OrderInfo orderInfo, int payChannelId, String payChannelName, OrderCallback callback) {
        SdkLogger.error(TAG, "createOrder not served, app:" + sdkId);
        callback.onFail("not supported");
    }

    @Override
    public void queryPayTypes(String sdkId, PayTypesCallback callback) {
        SdkLogger.error(TAG, "queryPayTypes not served, app:" + sdkId);
        callback.onFail();
    }

    @Override
    public void requestOrder(String sdkId, long userId, String cpUid, PayTypesCallback callback) {
        SdkLogger.error(TAG, "requestOrder not served, app:" + sdkId);
        callback.onFail();
    }
}
