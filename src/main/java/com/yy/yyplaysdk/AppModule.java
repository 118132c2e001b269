/*
 * Routes local protocol requests from client apps to per-app sessions and keeps the AppManager
 * table in step with registrations, terminations and AppDead events. It also tracks the bound
 * RemoteService. The remoteService and checking fields are changed inside handlers and runnables
 * that run on dispatcher thread 6. Registering an app starts a repeating check: every 3000 ms it
 * sends a message through the remote service to each registered session. Detaching the held
 * service stops that check, clears the current app and releases every session. initSdk asks the
 * server for init info, retries after 3000 ms while retryCount is below 3, and pushes an
 * InitFailed result to the app when it finally fails.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.content.ContextWrapper;
import android.database.DatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.os.Message;
import android.os.Messenger;
import android.text.TextUtils;

import com.yy.yyplaysdk.model.InitInfoModel;
import com.yy.yyplaysdk.serversdk.fw.FwEventAnnotation;
import com.yy.yyplaysdk.serversdk.module.db.tables.JAppData;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.module.statis.XGameSDKStatisModule;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppData;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppTerminateReq;
import com.yy.yyplaysdk.serversdk.protocol.LocalErrCode;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalPush;
import com.yy.yyplaysdk.serversdk.protocol.LocalPushType;
import com.yy.yyplaysdk.serversdk.protocol.LocalRegisterRes;
import com.yy.yyplaysdk.serversdk.protocol.LocalResult;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalPush;
import com.yy.yyplaysdk.serversdk.service.LocalProtoAnnotation;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Request;

public class AppModule extends AppContextHolder implements IAppModule {

    public static final SdkLogger.Tag TAG = SdkLogger.Tag.of("XGameSdkAppModule");

    /**
     * True between a startCheck run and a stopCheck run; startCheck reads it so that it sets up
     * the check task only once per start.
     */
    private boolean  checking = false;
    /**
     * Null while no service is attached; sendProtoResponse then logs and drops the response, and
     * syncAppsToRemote sends nothing.
     */
    private RemoteService remoteService;
    private AppManager appManager;
    /**
     * Self-rescheduling tick: each run syncs the apps and then queues itself again, so one start
     * gives a repeating task.
     */
    private Runnable checkTask = new Runnable() {
        @Override
        public void run() {
            syncAppsToRemote();
            // The next run is queued only after the sync returns, so the 3000 ms counts from the
            // end of this tick.
            ThreadDispatcher.getInstance().schedule(6, checkTask, 3000L);
        }
    };


    /**
     * Creates the AppManager first, which also makes it AppManager.getInstance(). It then binds it
     * to this module, hands this module to ProtoRegistry and starts the service 100 ms later on
     * thread 1.
     */
    public AppModule() {
        appManager = new AppManager();
        ModelBinder.INSTANCE.bind(this, appManager);
        EventConstants.logInfo(this);
        ProtoRegistry.register(this);

        ThreadDispatcher.getInstance().schedule(1, new Runnable() {
            @Override
            public void run() {
                ServiceStartup.start();
            }
        }, 100L);
    }

    @FwEventAnnotation(event = "AppDead", thread = 6)
    public void onAppDead(FwEvents.Event evt) {
        // A null session still goes through clearCurrentAppIf, which ignores it. A dead app that
        // is in front stops being current before it is removed and released.
        AppSession session = evt.first(AppSession.class);
        SdkLogger.debug(TAG, "onAppDead app:" + session);
        appManager.clearCurrentAppIf(session);
        if (session != null) {
            appManager.apps.remove(session.getAppId());
            session.release();
        }
    }

    @LocalProtoAnnotation(version = 1, cmd = 1, thread = 6)
    public void onLocalProtoRegister(final LocalProto proto, final Messenger from) {
        // registerApp runs before the version check, so the session is stored and the check is
        // started even when the request is then refused.
        final AppSession session = registerApp(proto.body.registerReq.appData, from);
        SdkLogger.info(AppSession.TAG, "SdkInit AppModule onLocalProtoRegister");
        // For example, protoVer 127 is accepted and 128 is answered with an error response with
        // code 2 instead of a register result.
        if (proto.body.registerReq.protoVer > AppManager.MAX_PROTO_VERSION) {
            //协议版本过低
            IdGenerator.send(
                    IdGenerator.errorResponse(proto, 2, false, 3,
                            AppContextHolder.appContext.getString(ResourceIds.stringId("yyml_service_proto_version_is_too_low")))
            );
        } else {
            LocalResult result = new LocalResult.Builder().success(true).code(0).build();
            // The appSeq sent here is the value onLocalProtoAppTerminate later compares with
            // req.appSeq.
            LocalRegisterRes registerRes = new LocalRegisterRes.Builder().seed(CryptoKeys.nextSeed()).appSeq(session.getAppSeq()).build();
            LocalProto res = IdGenerator.build(proto, new LocalProtoBody.Builder(proto.body).result(result).registerRes(registerRes).build());
            IdGenerator.send(res);
            // onRegisterApp is queued on thread 2 only after the response has been handed to
            // IdGenerator.send.
            ThreadDispatcher.getInstance().execute(2, new Runnable() {
                @Override
                public void run() {
                    onRegisterApp(session, proto);
                }
            });
        }
    }

    /**
     * Login request: the app's login screens open; the login result is pushed when one succeeds.
     */
    @LocalProtoAnnotation(version = 1, cmd = 64, thread = 6)
    public void onLocalProtoLogin(LocalProto proto) {
        // An unknown appId is ignored and gets no reply.
        AppSession session = appManager.apps.get(proto.head.appId);
        if (session != null) {
            session.showLogin();
        }
    }

    /**
     * Logout of the app's account: a login ends at the server and in the history
     * (AccountManager.logout); the app gets the logout result either way.
     */
    @LocalProtoAnnotation(version = 1, cmd = 65, thread = 6)
    public void onLocalProtoLogout(LocalProto proto) {
        AppSession session = appManager.apps.get(proto.head.appId);
        // Only the not-logged-in branch pushes the result directly; an unknown appId gets no reply
        // at all.
        if (session != null && session.isLoggedIn()) {
            AccountManager.getInstance().logout(session.getLoginItem());
        } else if (session != null) {
            LocalResult result = new LocalResult.Builder().success(true).code(0).build();
            session.push(new LocalPush.Builder().pushType(LocalPushType.PushType_LogoutResult).result(result).build());
        }
    }

    /**
     * Pay request: the order (body.orderInfo) goes to the pay panel of the app's logged-in user,
     * whose controller answers under this cmd with body.result and body.payRes. Without a login
     * the request is answered at once with code 8.
     */
    @LocalProtoAnnotation(version = 1, cmd = 66, thread = 6)
    public void onLocalProtoPay(LocalProto proto) {
        AppSession session = appManager.apps.get(proto.head.appId);
        // The order is refused when the session is unknown, when it has no user info or when the
        // body has no orderInfo.
        if (session == null || session.getUserInfo() == null || proto.body.orderInfo == null) {
            IdGenerator.send(IdGenerator.errorResponse(proto, 8, false, 0, "no login or order"));
            return;
        }
        long uid = session.getUserInfo().uid;
        // The uid goes in twice, once as a decimal string and once as a long.
        new PayOrderController(proto.head.cmd, String.valueOf(uid), session.getAppId(), uid, proto.body.orderInfo).start();
    }

    @LocalProtoAnnotation(version = 1, cmd = 3)
    public void onLocalProtoUnregister(LocalProto proto) {
        // Only logged. The session stays in apps until a terminate request, an AppDead event or a
        // service detach removes it.
        SdkLogger.debug(TAG, "onLocalProtoUnregister client:" + proto.head.appId);
    }




    @LocalProtoAnnotation(version = 1, cmd = 16, thread = 6)
    public void onLocalProtoAppTerminate(LocalProto proto) {
        final AppSession session = appManager.apps.get(proto.head.appId);
        SdkLogger.debug(TAG, "onLocalProtoAppTerminate client:" + proto.head.appId + "; app:" + session);
        LocalAppTerminateReq req = proto.body.terminateReq;
        // Both the terminate body and a known session are needed; if either is missing the request
        // is ignored.
        if (req != null && session != null) {
            // The session is removed only when both appId and appSeq match, so a terminate whose
            // appSeq differs from the session's leaves it registered.
            if (session.getAppId().equals(req.appId) && session.getAppSeq()==req.appSeq) {
                appManager.apps.remove(req.appId);
                session.release();
            }
            // Checked apart from the removal above: the current app is cleared whenever its appId
            // and appSeq match the request.
            if (appManager.currentApp != null && appManager.currentApp.getAppData().appId.equals(req.appId) && appManager.currentApp.getAppSeq()==req.appSeq) {
                appManager.setCurrentApp(null);
            }
        }
    }

    @LocalProtoAnnotation(version = 1, cmd = 5)
    public void updateAppData(LocalProto localProto) {
        SdkLogger.debug(TAG, "updateAppData: " + localProto.toString());
        // JAppData.info is called with the changed app data; its return value is not used here.
        JAppData.info(localProto.body.appDataChangeReq.appData);
    }

    @LocalProtoAnnotation(version = 1, cmd = 32)
    public void onLocalProtoForegroundChanged(LocalProto localProto) {
        SdkLogger.debug(TAG, "onLocalProtoForegroundChanged: " + localProto.toString());
        // isForeground is optional. Null leaves the current app unchanged, 1 makes this app
        // current, and any other value clears it only if it is the current one.
        if (localProto.body.foregroundReq.isForeground != null){
            setAppForeground(localProto.head.appId,localProto.body.foregroundReq.isForeground ==1);
        }
    }

    @Override
    public void attachRemoteService(final RemoteService service) {
        SdkLogger.debug(TAG, "attachRemoteService");
        // The assignment is posted to thread 6, the thread on which sendProtoResponse's runnable
        // and the check task read remoteService.
        ThreadDispatcher.getInstance().post(6, new Runnable() {
            @Override
            public void run() {
                remoteService = service;
            }
        });
    }

    @Override
    public void detachRemoteService(final RemoteService service) {
        SdkLogger.debug(TAG, "detachRemoteService");
        ThreadDispatcher.getInstance().post(6, new Runnable() {
            @Override
            public void run() {
                // Only the service that is now held is detached; a detach for a different service
                // instance is ignored and leaves the sessions in place.
                if (remoteService == service) {
                    remoteService = null;
                    // Runs in the same posted runnable, after the field is cleared, so the
                    // teardown finds no attached service.
                    onServiceDestroyed();
                }
            }
        });
    }

    @Override
    public void sendProtoResponse(final LocalProto proto) {
        // The session is looked up at call time, before posting; for an unknown appId it is null
        // and is passed to send as it is.
        final AppSession session = appManager.apps.get(proto.head.appId);
        ThreadDispatcher.getInstance().post(6, new Runnable() {
            @Override
            public void run() {
                // remoteService is read when the runnable runs, so a service detached after
                // sendProtoResponse was called causes the response to be dropped with an error
                // log.
                if (remoteService != null) {
                    remoteService.send(session, IdGenerator.toMessage(proto));
                } else {
                    SdkLogger.error(RemoteService.TAG, "sendProtoRes null mRemoteService");
                }
            }
        });
    }

    @Override
    public void initSdk(final String appId, final int retryCount) {
        SdkLogger.info(AppSession.TAG, "SdkInit AppModule initSdk retryCount:" + retryCount);
        JAppData appData = JAppData.info(appId);
        ApiService service = new ApiService();
        service.requestInit(appId, ClientEnv.get(), String.valueOf(appData.versionCode), appData.versionName, new ApiCallback(InitInfoModel.class) {
            @Override
            public void onFailure(Request request, IOException exception) {
                SdkLogger.info(AppSession.TAG, "SdkInit AppModule initSdk failed:" + (exception != null ? exception : "unknow") + "; count:" + retryCount);
                // For example, a first call with retryCount 0 makes requests at counts 0, 1, 2 and
                // 3, four in all, before the failure is reported at count 3.
                if (retryCount < 3) {
                    //查询失败，重试
                    ThreadDispatcher.getInstance().schedule(1, new Runnable() {
                        @Override
                        public void run() {
                            initSdk(appId, retryCount + 1);
                        }
                    }, 3000L);
                } else {
                    SdkLogger.info(AppSession.TAG, "SdkInit AppModule initSdk failed notify");
                    StatsReporter.reportFailed();
                    sendInitResult(appId, false, LocalErrCode.InitFailed, 0, "网络错误");
                    ToastUtil.show("初始化失败:[code=0;reson=网络错误]");
                    ErrorReporter.report("自有SDK初始化失败:" + ((exception == null ? "" : exception.getMessage())));
                }
            }

            @Override
            public void onResponse(Object o) {
                InitInfoModel model = (InitInfoModel)o;
                // A response without data is handled as a network failure; onFailure(null, null)
                // takes the same retry path and logs "unknow" for the missing exception.
                if (model == null || model.getData() == null) {
                    onFailure(null, null);
                } else {
                    StatsReporter.reportSuccess();
                    StatsReporter.report("selfsdkinit");
                    // On success the init data goes to the session of appId; no init-result push
                    // is sent from this method.
                    AppSession.find(appId).onInitSuccess(model.getData());
                    XGameSDKStatisModule.reportInit();
                }
            }

            @Override
            public void onReceivedError(int code, String msg, String requestId) {
                SdkLogger.info(AppSession.TAG, "SdkInit AppModule initSdk failed notify");
                StatsReporter.reportFailed();
                sendInitResult(appId, false, LocalErrCode.InitFailed, code, msg);
                ToastUtil.show("初始化失败:[code=" + code + ";reson=" + msg + "]");
                ErrorReporter.report("自有SDK初始化失败:" + code + " " + msg);
            }
        });
    }

    @FwEventAnnotation(event = "UserLogin")
    public void onUserLogin(FwEvents.Event evt) {
        String token = evt.first(String.class);
        Long uid = evt.second(Long.class);
        JLoginHistoryItem lastLoginInfo = evt.third(JLoginHistoryItem.class);
    }


    /**
     * Runs on thread 2 after the register response. The foreground state from the register data is
     * applied only when isForeground is set, and 1 means foreground.
     */
    private void onRegisterApp(final AppSession appSession, LocalProto proto) {
        appSession.onRegister(proto);
        if (proto.body.registerReq.appData.isForeground != null) {
            setAppForeground(proto.head.appId, proto.body.registerReq.appData.isForeground == 1);
        }
    }

    /**
     * Order: stop the tick, drop the current app, then release every session and empty the table.
     */
    private void onServiceDestroyed() {
        SdkLogger.debug(this, "onServiceDestroyed");
        stopCheck();
        appManager.setCurrentApp(null);
        if (!CollectionUtils.isEmpty(appManager.apps)) {
            // The releases run over a HashMap copy, and the live map is cleared only after all of
            // them are done.
            for (Map.Entry entry :new HashMap<>(appManager.apps).entrySet()) {
                ((AppSession)entry.getValue()).release();
            }
            appManager.apps.clear();
        }

    }

    private void sendInitResult(String app, boolean fromRes, LocalErrCode code, int innerCode, String err) {
        // The result carries the LocalErrCode value as code, the given innerCode (0 for network
        // failures) and err as the reason.
        LocalResult local = new LocalResult.Builder().success(fromRes).code(code.getValue()).reason(err).code(code.getValue()).innerCode(innerCode).build();
        LocalPush push = new LocalPush.Builder()
                .pushType(LocalPushType.PushType_InitResult)
                .result(local)
                .build();
        // Built as a PPushReq push for the given app id and sent through IdGenerator.
        LocalProto out = IdGenerator.build(6, SPLocalPush.PPushReq.getValue(), 0L, app, new LocalProtoBody.Builder().push(push).build());
        IdGenerator.send(out);
    }

    /**
     * An existing session for the appId is reused, so a repeat registration keeps the same
     * AppSession object and only replaces its app data and messenger.
     */
    private AppSession registerApp(LocalAppData data, Messenger from) {
        AppSession session = appManager.apps.get(data.appId);
        if (session == null) {
            session = new AppSession(data.appId);
            appManager.apps.put(data.appId, session);
        }
        session.setAppData(data);
        session.setMessenger(from);
        // Called on every registration; the checking flag turns every call after the first into a
        // no-op until stopCheck runs.
        startCheck();
        return session;
    }
    /**
     * For an unknown pkg the session is null: marking it foreground sets currentApp to null, while
     * marking it background changes nothing.
     */
    private void setAppForeground(String pkg, boolean isForegroundApp) {
        AppSession session = appManager.apps.get(pkg);
        if (isForegroundApp) {
            appManager.setCurrentApp(session);
        } else {
            appManager.clearCurrentAppIf(session);
        }
    }

    // 计时器
    private void startCheck() {
        // Both startCheck and stopCheck post to thread 6, and the checking flag is tested and set
        // only inside those posted runnables.
        ThreadDispatcher.getInstance().post(6, new Runnable() {
            @Override
            public void run() {
                SdkLogger.debug(TAG, "startCheck run:" + checking);
                if (!checking){
                    checking = true;
                    ThreadDispatcher.getInstance().schedule(6, checkTask, null);
                    // The first tick comes 3000 ms after the start, and each tick then schedules
                    // the next one.
                    ThreadDispatcher.getInstance().schedule(6, checkTask, 3000L);
                }
            }
        });
    }

    private void stopCheck() {
        ThreadDispatcher.getInstance().post(6, new Runnable() {
            @Override
            public void run() {
                SdkLogger.debug(TAG, "stopCheck run:" + checking);
                // When no check is running, for example on a second detach, this run only logs.
                if (checking){
                    ThreadDispatcher.getInstance().schedule(6, checkTask, null);
                    checking = false;
                }
            }
        });
    }

    private void syncAppsToRemote() {
        // Nothing is sent when no app is registered or no service is attached; the loop goes over
        // a copy of the map.
        if (!CollectionUtils.isEmpty(appManager.apps) && remoteService != null) {
            Message msg = Message.obtain();
            for (Map.Entry<String,AppSession> entry : new HashMap<>(appManager.apps).entrySet()) {
                remoteService.send(entry.getValue(),msg);
            }
        }
    }


    // Accessors of the runnables that do the same work as the methods above.
    static void syncAppsToRemote(AppModule owner) {
        owner.syncAppsToRemote();
    }

    static Runnable getCheckTask(AppModule owner) {
        return owner.checkTask;
    }

    static boolean isChecking(AppModule owner) {
        return owner.checking;
    }

    static void setChecking(AppModule owner, boolean checking) {
        owner.checking = checking;
    }

    static RemoteService getRemoteService(AppModule owner) {
        return owner.remoteService;
    }

    /**
     * Stores the given service as the RemoteService; passing null clears it, as
     * ServiceDetachRunnable does.
     */
    static void setRemoteService(AppModule owner, PayService service) {
        owner.remoteService = (RemoteService) service;
    }

    static void onRegisterApp(AppModule owner, AppSession session, LocalProto proto) {
        owner.onRegisterApp(session, proto);
    }

    static void onServiceDestroyed(AppModule owner) {
        owner.onServiceDestroyed();
    }

    static void sendInitResult(AppModule owner, String app, boolean fromRes, LocalErrCode code, int innerCode, String err) {
        owner.sendInitResult(app, fromRes, code, innerCode, err);
    }

    /**
     * The directory the local databases live in (LocalDbHolder's).
     */
    static String getDbDir() {
        return LocalDbHolder.getDbDir();
    }


    /**
     * Context wrapper that puts databases under getDbDir() when that value is non-empty and
     * otherwise uses the base context's path.
     */
    class DbRedirectContext extends ContextWrapper {

        public DbRedirectContext(Context base) {
            super(base);
        }

        @Override
        public File getDatabasePath(String name) {
            // getDbDir() is read twice: once for the emptiness test and once to build the file.
            return !TextUtils.isEmpty(AppModule.getDbDir())?new File(AppModule.getDbDir(), name):super.getDatabasePath(name);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory) {
            // Both overloads open the file from getDatabasePath with a null cursor factory; mode,
            // factory and errorHandler are not passed on.
            return SQLiteDatabase.openOrCreateDatabase(this.getDatabasePath(name), null);
        }

        @Override
        public SQLiteDatabase openOrCreateDatabase(String name, int mode, SQLiteDatabase.CursorFactory factory, DatabaseErrorHandler errorHandler) {
            return SQLiteDatabase.openOrCreateDatabase(this.getDatabasePath(name), null);
        }
    }
}
