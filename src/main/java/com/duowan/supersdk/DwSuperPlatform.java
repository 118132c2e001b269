/*
 * Static entry points a game calls. init must come first, because login, logout, pay and exitGame
 * all go through channelSdk, and only init sets it. Commands go to the local service as protocol
 * bodies and are answered asynchronously through the listener, while exit and role data are
 * handled here without the service. A second init replaces channelSdk, and with it the proxy.
 */
package com.duowan.supersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;

import com.duowan.client.proxy.ClientProxy;
import com.duowan.supersdk.analytics.EventTracker;
import com.duowan.supersdk.channel.ChannelSdk;
import com.duowan.supersdk.entity.SdkGameDataInfo;
import com.duowan.supersdk.entity.SdkInitInfo;
import com.duowan.supersdk.entity.SdkPayOrder;
import com.duowan.supersdk.excpreport.ExceptionReport;
import com.duowan.supersdk.result.IResultListener;
import com.yy.yyplaysdk.AppContextHolder;
import com.yy.yyplaysdk.GameViewController;
import com.yy.yyplaysdk.serversdk.protocol.LocalOrderInfo;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;

/**
 * The platform facade the channel plug-in calls. init starts analytics and exception reports and
 * connects to the local service; every result reaches the listener given to init.
 */
public class DwSuperPlatform {
    /**
     * Null until init; shared by all the static calls.
     */
    private static ChannelSdk channelSdk;

    public static void init(Activity activity, SdkInitInfo info, IResultListener listener) {
        AppContextHolder.init(activity);
        EventTracker.init(activity);
        EventTracker.setGameId(info.appid);
        // Tracking starts before the connection, so the init event is recorded even if the service
        // never answers.
        EventTracker.track(EventTracker.initEvent);
        ExceptionReport.initEnv(activity, info.appid);
        ExceptionReport.crashReport();
        // Constructing ChannelSdk also connects the proxy, so the init result reaches the listener
        // later, after init has returned.
        channelSdk = new ChannelSdk(activity, info, listener);
    }

    public static void login(Activity activity) {
        // The command is dropped with a log entry if the proxy has not registered yet.
        channelSdk.getProxy().send(ClientProxy.CMD_LOGIN, new LocalProtoBody());
    }

    public static void logout(Activity activity) {
        // The logout event is tracked before sending, so it is counted even when the send is
        // dropped.
        EventTracker.track(EventTracker.loginOutEvent);
        channelSdk.getProxy().send(ClientProxy.CMD_LOGOUT, new LocalProtoBody());
    }

    /**
     * Sends the game's order to the local service, whose pay panel answers with the pay result.
     */
    public static void pay(Activity activity, SdkPayOrder order) {
        // Only orderId, itemName, amount and serverId reach the service; the order's itemId,
        // remark and roleId are not sent.
        LocalProtoBody body = new LocalProtoBody();
        body.orderInfo = new LocalOrderInfo();
        body.orderInfo.sdkOrderId = order.orderId;
        body.orderInfo.prodName = order.itemName;
        body.orderInfo.amount = order.amount;
        body.orderInfo.serverId = order.serverId;
        channelSdk.getProxy().send(ClientProxy.CMD_PAY, body);
    }

    /**
     * Asks the user whether to leave the game. Without an activity that can show the question
     * the game exits at once (201).
     */
    public static void exitGame(Activity activity) {
        // Captured before the dialog, so both button handlers reach the same manager.
        final ChannelSdk.ListenerMgr listeners = channelSdk.getListenerMgr();
        // A finishing activity cannot host a dialog, so it is handled like a missing one.
        if (activity == null || activity.isFinishing()) {
            listeners.callBackExitListener(201);
            return;
        }
        // The dialog is not cancelable, so the user must press a button and the listener gets 202
        // or 203.
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出游戏", (dialog, which) -> {
                    // The exit event is tracked only when the user confirms.
                    EventTracker.track(EventTracker.exitEvent);
                    listeners.callBackExitListener(202);
                })
                .setNegativeButton("继续游戏", (dialog, which) -> listeners.callBackExitListener(203))
                .show();
    }

    /**
     * Role data goes to analytics, as the event of its moment: entering a server, creating a
     * role, or a role update.
     */
    public static void reportGameData(Activity activity, SdkGameDataInfo info) {
        EventTracker.reportGameData(info);
        // Every action is passed to reportGameData, but an action other than these three tracks no
        // event.
        if (info.mAction == SdkGameDataInfo.ENTRY_SERVER) {
            EventTracker.track(EventTracker.accessEvent, info.mRoleLevel);
        } else if (info.mAction == SdkGameDataInfo.CREATE_ROLE) {
            // The create-role event carries no level, because the factory leaves mRoleLevel null.
            EventTracker.track(EventTracker.createRoleEvent);
        } else if (info.mAction == SdkGameDataInfo.ROLE_UPDATE) {
            EventTracker.track(EventTracker.levelUpEvent, info.mRoleLevel);
        }
    }

    /**
     * The game's activity lifecycle reaches the float bubble, which shows over a resumed game
     * after login.
     */
    public static void onResume(Activity activity) {
        GameViewController.getInstance().onResume(activity);
    }

    public static void onPause(Activity activity) {
        GameViewController.getInstance().onPause(activity);
    }

    /**
     * Lifecycle hook that does nothing.
     */
    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        GameViewController.getInstance().onDestroy(activity);
    }

    /**
     * Does nothing with the intent.
     */
    public static void onNewIntent(Activity activity, Intent intent) {
    }

    /**
     * Does nothing with the result.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }
}
