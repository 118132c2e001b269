/*
 * Adapts the proxy's Result types to ChannelSdk.ListenerMgr. When the proxy calls it, it runs on
 * the main thread, because the proxy's handler uses the main looper. Each failure has its own
 * code: 103 for init, 101 for login, 102 for pay. Logout has none.
 */
package com.duowan.supersdk.channel;

import com.duowan.client.proxy.result.IResultNotifier;
import com.duowan.client.proxy.result.LoginResult;
import com.duowan.client.proxy.result.PayResult;
import com.duowan.client.proxy.result.Result;
import com.duowan.supersdk.analytics.EventTracker;

import java.util.HashMap;

/**
 * Routes proxy results by category to the listener manager. Success passes 0, and each category
 * passes its own failure code.
 */
class ChannelSdkResultNotifier implements IResultNotifier {
    /**
     * Read on every result to reach the listener manager and the shared Gson.
     */
    final ChannelSdk channelSdk;

    ChannelSdkResultNotifier(ChannelSdk channelSdk) {
        this.channelSdk = channelSdk;
    }

    @Override
    public void onResult(Result result) {
        // Categories outside 0 to 3 match no case and reach no listener.
        switch (result.category) {
            case 0: // 初始化
                if (result.success) {
                    this.channelSdk.getListenerMgr().callBackInitListener(0, "");
                } else {
                    // The failure reason is the whole Result string, for example {category=0,
                    // success=false, code=7, reason=x}.
                    this.channelSdk.getListenerMgr().callBackInitListener(103, result.toString());
                }

                break;
            case 1: // 登录
                if (result.success) {
                    // Relies on category 1 results being LoginResult.
                    LoginResult r = (LoginResult) result;
                    HashMap m = new HashMap();
                    // Null nick and portrait become "", so the JSON always has all three keys.
                    m.put("nick", r.nick == null ? "" : r.nick);
                    m.put("portrait", r.portrait == null ? "" : r.portrait);
                    // Sex becomes a string, so 1 becomes "1". Gson turns the raw HashMap into a
                    // JSON object with the three keys.
                    m.put("gender", "" + r.sex);
                    String extDataJson = this.channelSdk.gson.toJson(m);
                    // The tracker gets the uid before the login listener runs, so events reported
                    // from that callback carry it.
                    EventTracker.setUid(String.valueOf(r.uid));
                    this.channelSdk.getListenerMgr().callBackLoginListener(0, r.sessionId, r.account, extDataJson);
                } else {
                    // A failed login passes only result.reason, not the full string that init and
                    // pay pass.
                    this.channelSdk.getListenerMgr().callBackLoginListener(101, result.reason);
                }

                break;
            case 2: // 注销
                // Reported as success whatever result.success holds.
                this.channelSdk.getListenerMgr().callBackLogoutListener(0, "");
                break;
            case 3: // 支付
                // The cast comes before the success check, so failed category 3 results must also
                // be PayResult.
                PayResult payResult = (PayResult) result;
                if (result.success) {
                    // On success, the order id goes into the reason slot.
                    this.channelSdk.getListenerMgr().callBackPayListener(0, payResult.orderId);
                } else {
                    this.channelSdk.getListenerMgr().callBackPayListener(102, result.toString());
                }
        }

    }

    /**
     * Does nothing.
     */
    @Override
    public void forceLogout() {
    }
}
