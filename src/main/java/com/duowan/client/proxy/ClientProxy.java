/*
 * Bridges a game app to the SDK's local service over Android Messenger. connect creates the
 * service modules once per process and schedules register; register binds a Messenger and sends
 * the register request; send then wraps each command with the app id and a fresh sequence id.
 * Replies and pushes come back through replyTo, whose handler runs on the main looper, and onReply
 * decides which ones reach the notifier. send needs register to have run first, because until then
 * service is null and commands are dropped with a log line.
 */
package com.duowan.client.proxy;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.duowan.client.proxy.result.IResultNotifier;
import com.duowan.client.proxy.result.LoginResult;
import com.duowan.client.proxy.result.PayResult;
import com.duowan.client.proxy.result.Result;
import com.yy.yyplaysdk.AppModule;
import com.yy.yyplaysdk.IdGenerator;
import com.yy.yyplaysdk.LocalDbHolder;
import com.yy.yyplaysdk.RemoteService;
import com.yy.yyplaysdk.SdkLogger;
import com.yy.yyplaysdk.ServiceStartup;
import com.yy.yyplaysdk.ThreadDispatcher;
import com.yy.yyplaysdk.serversdk.module.statis.XGameSDKStatisModule;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppData;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalPush;
import com.yy.yyplaysdk.serversdk.protocol.LocalRegisterReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalResult;

/**
 * The client app's side of the local protocol. It starts the service side once per process,
 * registers the app, sends its requests and turns the service's answers and pushes into results
 * for the notifier, on the main thread.
 */
public class ClientProxy {
    public static final String TAG = "ClientProxy";
    public static final int PROTO_VERSION = 1;
    public static final int CMD_REGISTER = 1;
    public static final int CMD_LOGIN = 64;
    public static final int CMD_LOGOUT = 65;
    public static final int CMD_PAY = 66;

    /**
     * Static so the service modules are created at most once per process, even when several
     * proxies connect; it is only read and written under the class lock in connect.
     */
    private static boolean serviceCreated;

    private final String appId;
    private final IResultNotifier notifier;
    /**
     * Filled once in the constructor and sent as is with every register request.
     */
    private final LocalAppData appData = new LocalAppData();
    /**
     * Every outgoing message carries this Messenger, so the service's replies land in onReply on
     * the main thread.
     */
    private final Messenger replyTo = new Messenger(new Handler(Looper.getMainLooper(), this::onReply));
    /**
     * Null until register binds it; send drops every command while it is null.
     */
    private Messenger service;

    public ClientProxy(Context context, String appId, int orientation, IResultNotifier notifier) {
        this.appId = appId;
        this.notifier = notifier;
        appData.appId = appId;
        appData.orientation = orientation;
        appData.packageName = context.getPackageName();
        // A new proxy always reports isForeground as 1 in its register data.
        appData.isForeground = 1;
        // A missing package info only leaves versionCode and versionName at their defaults; the
        // proxy stays usable.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            appData.versionCode = info.versionCode;
            appData.versionName = info.versionName;
        } catch (Exception e) {
            SdkLogger.error(TAG, "no package info: " + e);
        }
    }

    /**
     * Starts the service side if this process has none (its modules start the service 100 ms
     * later on dispatcher 1), then registers on that same dispatcher once the service runs.
     */
    public void connect() {
        // The class lock makes the check and the set one step, so two proxies connecting at once
        // cannot both create the modules.
        synchronized (ClientProxy.class) {
            if (!serviceCreated) {
                serviceCreated = true;
                new LocalDbHolder();
                new XGameSDKStatisModule();
                new AppModule();
            }
        }
        // Register is scheduled for every proxy, also when the modules already existed.
        ThreadDispatcher.getInstance().schedule(1, this::register, 100L);
    }

    /**
     * Runs on dispatcher 1. If ServiceStartup has no service yet, start is called and the service
     * is fetched again.
     */
    private void register() {
        RemoteService remote = ServiceStartup.getService();
        if (remote == null) {
            ServiceStartup.start();
            remote = ServiceStartup.getService();
        }
        // service is set before the register request, because send refuses to run while it is
        // null.
        service = remote.bind();
        LocalProtoBody body = new LocalProtoBody();
        body.registerReq = new LocalRegisterReq();
        body.registerReq.appData = appData;
        body.registerReq.protoVer = PROTO_VERSION;
        send(CMD_REGISTER, body);
    }

    /**
     * Entry point for the login, logout and pay commands from DwSuperPlatform. A RemoteException
     * is only logged, so the caller never gets a result for that command.
     */
    public void send(int cmd, LocalProtoBody body) {
        if (service == null) {
            SdkLogger.error(TAG, "send before register, cmd:" + cmd);
            return;
        }
        // IdGenerator.next gives each request its own sequence id; the app id from the constructor
        // goes into every message.
        Message msg = IdGenerator.toMessage(IdGenerator.build(PROTO_VERSION, cmd, IdGenerator.next(), appId, body));
        msg.replyTo = replyTo;
        try {
            service.send(msg);
        } catch (RemoteException e) {
            SdkLogger.error(TAG, "send failed, cmd:" + cmd + " " + e);
        }
    }

    /**
     * Returns true for every message, including the ones it drops, so the Handler treats all of
     * them as handled.
     */
    private boolean onReply(Message msg) {
        LocalProto proto = IdGenerator.fromMessage(msg);
        // Messages that do not decode, or that have no body, are ignored.
        if (proto == null || proto.body == null) {
            return true;
        }
        // Pushes are told apart by the head version, not by cmd.
        if (proto.head.version == IdGenerator.VERSION_PUSH) {
            onPush(proto.body.push);
        } else if (proto.head.cmd == CMD_REGISTER && proto.body.result != null && proto.body.result.code != 0) {
            LocalResult result = proto.body.result;
            notifier.onResult(new Result(Result.CATEGORY_INIT, false, result.innerCode, result.reason));
        } else if (proto.head.cmd == CMD_PAY && proto.body.result != null) {
            LocalResult result = proto.body.result;
            // orderId stays null when the reply has no payRes.
            String orderId = proto.body.payRes != null ? proto.body.payRes.cpOrderId : null;
            // Pay success is taken from result.success here, while pushes derive success from code
            // == 0.
            notifier.onResult(new PayResult(result.success, result.code, result.reason, orderId));
        }
        return true;
    }

    /**
     * Only init, login and logout pushes reach the notifier; every other type falls to the default
     * case.
     */
    private void onPush(LocalPush push) {
        if (push == null || push.pushType == null || push.result == null) {
            return;
        }
        LocalResult result = push.result;
        // Success means code 0, but the Result carries innerCode. For example, code 0 with
        // innerCode 5 gives success true and code 5.
        boolean success = result.code == 0;
        switch (push.pushType) {
            case PushType_InitResult:
                notifier.onResult(new Result(Result.CATEGORY_INIT, success, result.innerCode, result.reason));
                break;
            case PushType_LoginResult:
                LoginResult login = new LoginResult(success, result.innerCode, result.reason);
                // Without loginRes the LoginResult keeps empty profile fields: uid 0, sex 0 and
                // null strings.
                if (push.loginRes != null) {
                    login.uid = push.loginRes.uid;
                    login.account = push.loginRes.account;
                    login.sessionId = push.loginRes.sessionId;
                    login.nick = push.loginRes.nick;
                    login.portrait = push.loginRes.portrait;
                    login.sex = push.loginRes.sex;
                }
                notifier.onResult(login);
                break;
            case PushType_LogoutResult:
                notifier.onResult(new Result(Result.CATEGORY_LOGOUT, success, result.innerCode, result.reason));
                break;
            default:
                break;
        }
    }
}
