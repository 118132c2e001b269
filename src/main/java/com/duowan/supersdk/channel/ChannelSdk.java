/*
 * Links one game listener to one client proxy. The listener manager is built before the proxy, so
 * results that arrive after connect can find it. Each result from the proxy goes through
 * ChannelSdkResultNotifier, which chooses a ListenerMgr method, and that method builds the
 * DwResult the game sees.
 */
package com.duowan.supersdk.channel;

import android.content.Context;

import com.duowan.client.proxy.ClientProxy;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.result.DwResult;
import com.duowan.supersdk.result.IResultListener;
import com.duowan.supersdk.result.SdkLoginResult;
import com.google.gson.Gson;

/**
 * The channel bridge: connects the game to the local service through the client proxy, whose
 * results ChannelSdkResultNotifier routes to the listener manager.
 */
public class ChannelSdk {
    /**
     * Shared with ChannelSdkResultNotifier, which uses it to build the login profile JSON.
     */
    final Gson gson = new Gson();
    private final ListenerMgr listenerMgr;
    private final ClientProxy proxy;

    public ChannelSdk(Context context, SdkInitInfo info, IResultListener listener) {
        listenerMgr = new ListenerMgr(listener);
        proxy = new ClientProxy(context, info.appid, info.oritentation, new ChannelSdkResultNotifier(this));
        // connect returns at once; registration runs later on a dispatcher thread.
        proxy.connect();
    }

    public ListenerMgr getListenerMgr() {
        return listenerMgr;
    }

    public ClientProxy getProxy() {
        return proxy;
    }

    /**
     * Turns each category's code into the DwResult the game's listener gets; code 0 is success.
     */
    public static class ListenerMgr {
        private final IResultListener listener;

        ListenerMgr(IResultListener listener) {
            this.listener = listener;
        }

        void callBackInitListener(int code, String reason) {
            // Category 0. For example, code 103 gives success false with the reason text.
            listener.onResult(new DwResult(0, code == 0, code, reason));
        }

        void callBackLoginListener(int code, String sessionId, String account, String extData) {
            // A successful login goes out as SdkLoginResult, which always has success true.
            listener.onResult(new SdkLoginResult(code, sessionId, account, extData));
        }

        void callBackLoginListener(int code, String reason) {
            // A failed login: success is false whatever the code.
            listener.onResult(new DwResult(1, false, code, reason));
        }

        void callBackLogoutListener(int code, String reason) {
            listener.onResult(new DwResult(2, code == 0, code, reason));
        }

        void callBackPayListener(int code, String reason) {
            // On success, the reason slot holds the order id that the notifier passes.
            listener.onResult(new DwResult(3, code == 0, code, reason));
        }

        /**
         * Exit codes: 201 exit at once, 202 the user chose to exit, 203 the user chose to go on.
         */
        public void callBackExitListener(int code) {
            // Only 203 counts as failure, so both 201 and 202 report success true; the reason is
            // always empty.
            listener.onResult(new DwResult(4, code != 203, code, ""));
        }
    }
}
