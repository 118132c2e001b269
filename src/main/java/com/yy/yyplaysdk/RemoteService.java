/*
 * Hosts the SDK's in-process message endpoint and implements PayService by calling the platform
 * server. IdGenerator decodes incoming messages into LocalProto, and ProtoRegistry routes them
 * together with the sender's replyTo. Outgoing messages go through send to an AppSession's
 * messenger. The running and bound flags are volatile, so other threads see their latest writes.
 * The payment calls wrap ApiService callbacks and turn them into OrderCallback and
 * PayTypesCallback calls.
 */
package com.yy.yyplaysdk;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.yy.yyplaysdk.model.DefaultListModel;
import com.yy.yyplaysdk.model.DefaultModel;
import com.yy.yyplaysdk.model.pay.OrderInfo;
import com.yy.yyplaysdk.model.pay.OrderPayRes;
import com.yy.yyplaysdk.model.pay.PayType;
import com.yy.yyplaysdk.net.netcallback.DefaultCallback;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;

import java.io.IOException;

import okhttp3.Request;

/**
 * The local service, in the app's own process. Client apps send LocalProto messages to the
 * Messenger that bind() returns, with their reply Messenger as replyTo; ServiceHandler takes them
 * on dispatcher thread 6 and ProtoRegistry hands them to the module handlers. onCreate attaches
 * the service to the app module, onDestroy detaches it.
 */
public class RemoteService implements PayService {

    /**
     * One Messenger for the service's lifetime; every bind returns this same instance, backed by a
     * ServiceHandler that holds this service.
     */
    private final Messenger messenger = new Messenger(new ServiceHandler(this));
    /**
     * Set by onCreate and cleared by onDestroy; ServiceStartup reads it to decide whether a new
     * instance is needed.
     */
    private volatile boolean running;
    /**
     * Set by bind and cleared only by onDestroy; no other method resets it.
     */
    private volatile boolean bound;

    public void onCreate() {
        SdkLogger.debug(TAG, "onCreate");
        running = true;
        // Without the app module the service still counts as running, but it is not attached.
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
            // Detaches only when a module is found, matching the attach in onCreate.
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
        // A message that does not decode to a proto with a head is logged and dropped, and no
        // reply is sent.
        LocalProto proto = IdGenerator.fromMessage(message);
        if (proto == null || proto.head == null) {
            SdkLogger.error(TAG, "handleMessage without proto, what:" + message.what);
            return;
        }
        // When dispatch returns false, the version and cmd are only logged and the sender gets no
        // answer.
        if (!ProtoRegistry.dispatch(proto, message.replyTo)) {
            SdkLogger.error(TAG, "no handler for version:" + proto.head.version + " cmd:" + proto.head.cmd);
        }
    }

    /**
     * Sends a copy of msg to the app's messenger, so one message can go to several apps. An app
     * whose messenger is dead is reported with the AppDead event.
     */
    public void send(AppSession session, Message msg) {
        // A null session takes the same path as a session without a messenger, and the log then
        // prints null.
        Messenger to = session != null ? session.getMessenger() : null;
        if (to == null) {
            SdkLogger.error(TAG, "send no messenger, app:" + session);
            return;
        }
        try {
            to.send(Message.obtain(msg));
        } catch (RemoteException e) {
            // Only RemoteException is caught; the dead app is announced through the event and is
            // not removed here.
            SdkLogger.error(TAG, "send failed, app:" + session.getAppId() + " " + e);
            FwEvents.send(EventConstants.EVENT_APP_DEAD, session);
        }
    }

    /**
     * Creates the order at the platform server. Its answer goes to onSuccess (null when it cannot
     * be read), a refusal or a network failure to onFail with the reason.
     */
    @Override
    public void createOrder(String sdkId, long userId, String cpUid, OrderInfo orderInfo, int payChannelId, String payChannelName, final OrderCallback callback) {
        new ApiService().createOrder(sdkId, userId, cpUid, orderInfo, payChannelId, payChannelName, new DefaultCallback<OrderPayRes>() {
            @Override
            public void onResponse(Object response) {
                // The response arrives untyped and is cast to DefaultModel of OrderPayRes; only
                // its data field reaches the caller.
                callback.onSuccess(response != null ? ((DefaultModel<OrderPayRes>) response).data : null);
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // The caller gets the string resource named ypd_request_timeout instead of the
                // exception's text.
                callback.onFail(AppContextHolder.appContext.getString(ResourceIds.getId("ypd_request_timeout")));
            }

            @Override
            public void onReceivedError(int code, String msg, String data) {
                // Only the server's message reaches the caller; the code and the extra data are
                // dropped.
                callback.onFail(msg);
            }
        });
    }

    @Override
    public void queryPayTypes(String sdkId, PayTypesCallback callback) {
        // A query without a user passes userId 0 and a null cpUid.
        requestPayTypes(sdkId, 0L, null, callback);
    }

    // The pay types for the user's order
    @Override
    public void requestOrder(String sdkId, long userId, String cpUid, PayTypesCallback callback) {
        requestPayTypes(sdkId, userId, cpUid, callback);
    }

    /**
     * The app's session keeps the pay types the server lists before onSuccess; none, an error or a
     * network failure gives onFail.
     */
    private void requestPayTypes(final String sdkId, long userId, String cpUid, final PayTypesCallback callback) {
        // The LISTOBJECT mode matches the DefaultListModel cast that onResponse applies.
        new ApiService().requestPayTypes(sdkId, userId, cpUid, new DefaultCallback<PayType>(DefaultCallback.E_GSONTYPE.LISTOBJECT) {
            @Override
            public void onResponse(Object response) {
                // The session is looked up when the answer arrives, so an app whose session is
                // gone by then gets onFail even when the server listed pay types.
                AppSession session = AppSession.find(sdkId);
                if (response == null || CollectionUtils.isEmpty(((DefaultListModel<PayType>) response).data) || session == null) {
                    callback.onFail();
                    return;
                }
                // Stored before onSuccess, so code that reads the session's pay types inside
                // onSuccess finds them.
                session.setPayTypes(((DefaultListModel<PayType>) response).data);
                callback.onSuccess();
            }

            @Override
            public void onFailure(Request request, IOException e) {
                // Unlike onReceivedError, a network failure gives onFail without logging.
                callback.onFail();
            }

            @Override
            public void onReceivedError(int code, String msg, String data) {
                SdkLogger.error(TAG, "pay types of " + sdkId + ": " + code + " " + msg);
                callback.onFail();
            }
        });
    }
}
