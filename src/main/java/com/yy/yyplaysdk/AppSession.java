package com.yy.yyplaysdk;

import android.os.Messenger;

import com.yy.yyplaysdk.model.InitInfoModel;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppData;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalPush;
import com.yy.yyplaysdk.serversdk.protocol.LocalPushType;
import com.yy.yyplaysdk.serversdk.protocol.LocalResult;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalPush;

/**
 * One client app registered with the local service: its data, the messenger that reaches it, the
 * sequence of its registration, and its config once init succeeded. Sessions live in
 * AppManager.apps, keyed by app id.
 */
public class AppSession {

    public static final SdkLogger.Tag TAG = SdkLogger.Tag.of("XGameSdkAppSession");

    private final String appId;
    private LocalAppData appData;
    private Messenger messenger;
    private int appSeq;
    private InitInfoModel.InitInfo config;
    private JLoginHistoryItem loginItem;

    public AppSession(String appId) {
        this.appId = appId;
    }

    /**
     * The registered session of appId, or null.
     */
    public static AppSession find(String appId) {
        AppManager manager = AppManager.getInstance();
        return manager != null && appId != null ? manager.apps.get(appId) : null;
    }

    public static AppSession get(String appId) {
        return find(appId);
    }

    public String getAppId() {
        return appId;
    }

    public LocalAppData getAppData() {
        return appData;
    }

    public void setAppData(LocalAppData appData) {
        this.appData = appData;
    }

    public Messenger getMessenger() {
        return messenger;
    }

    /**
     * Each registration brings the app's reply messenger and gets a new sequence, so requests
     * that name an earlier registration can be told apart.
     */
    public void setMessenger(Messenger messenger) {
        this.messenger = messenger;
        this.appSeq = IdGenerator.next();
    }

    public int getAppSeq() {
        return appSeq;
    }

    /**
     * Runs after the register response was sent: inits the app at the platform server.
     */
    public void onRegister(LocalProto proto) {
        SdkLogger.info(TAG, "SdkInit onRegister app:" + appId + " protoVer:" + proto.body.registerReq.protoVer);
        IAppModule module = ModelBinder.INSTANCE.find(IAppModule.class);
        if (module != null) {
            module.initSdk(appId, 0);
        }
    }

    /**
     * Keeps the app's config and pushes the successful init result.
     */
    public void onInitSuccess(InitInfoModel.InitInfo info) {
        SdkLogger.info(TAG, "SdkInit onInitSuccess app:" + appId);
        config = info;
        LocalResult result = new LocalResult.Builder().success(true).code(0).build();
        push(new LocalPush.Builder().pushType(LocalPushType.PushType_InitResult).result(result).build());
    }

    /**
     * Sends the app a push of the service.
     */
    public void push(LocalPush push) {
        IdGenerator.send(IdGenerator.build(IdGenerator.VERSION_PUSH, SPLocalPush.PPushReq.getValue(), 0L, appId,
                new LocalProtoBody.Builder().push(push).build()));
    }

    /**
     * Ends the app's login: the session holds no login item until the next login.
     */
    public void clearLogin() {
        loginItem = null;
    }

    /**
     * The app's config from init, null before init succeeded.
     */
    public InitInfoModel.InitInfo getConfig() {
        return config;
    }

    public JLoginHistoryItem getLoginHistory() {
        return loginItem;
    }

    /**
     * The app is gone: drops its messenger and tells the other modules (AppRelease).
     */
    public void release() {
        SdkLogger.debug(TAG, "release app:" + appId);
        messenger = null;
        FwEvents.send(EventConstants.EVENT_APP_RELEASE, this);
    }

    @Override
    public String toString() {
        return "AppSession{" + appId + ", seq:" + appSeq + "}";
    }
}
