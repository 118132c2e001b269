/*
 * Holds the per-app state of the local service; a session is created when an app registers and
 * found by app id through AppManager. Registration sets the messenger and a fresh sequence.
 * onRegister starts init at the platform server through IAppModule, and onInitSuccess stores the
 * config and pushes the init result. A login ends in onLoginRes, which stores the login item and
 * pushes the login result. Payment runs through a bound PayOrderController that waits for
 * setPayTypes, and the session tracks the app's resumed SDK activities so closeScreens can finish
 * them all.
 */
package com.yy.yyplaysdk;

import android.app.Activity;
import android.os.Messenger;

import com.yy.yyplaysdk.loginregister.activity.PayActivity;
import com.yy.yyplaysdk.floatwindowfragment.activity.FloatBundleActivity;
import com.yy.yyplaysdk.model.InitInfoModel;
import com.yy.yyplaysdk.model.RealNameAuthInfo;
import com.yy.yyplaysdk.model.pay.PayType;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;
import com.yy.yyplaysdk.serversdk.protocol.LocalAppData;
import com.yy.yyplaysdk.serversdk.protocol.LocalLoginRes;
import com.yy.yyplaysdk.serversdk.protocol.LocalProto;
import com.yy.yyplaysdk.serversdk.protocol.LocalProtoBody;
import com.yy.yyplaysdk.serversdk.protocol.LocalPush;
import com.yy.yyplaysdk.serversdk.protocol.LocalPushType;
import com.yy.yyplaysdk.serversdk.protocol.LocalResult;
import com.yy.yyplaysdk.serversdk.protocol.SPLocalPush;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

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
    /**
     * Set by setMessenger from IdGenerator.next, and 0 until the first registration.
     */
    private int appSeq;
    private InitInfoModel.InitInfo config;
    /**
     * The logged-in account. null means not logged in, and every user getter below returns this
     * same field.
     */
    private JLoginHistoryItem loginItem;
    private RealNameAuthInfo realNameAuthInfo;
    private List<PayType> payTypes;
    private PayOrderController payController;
    private final UiModels uiModels = new UiModels();
    // The app's open SDK screens (BaseActivity), closed when the app goes back to the game
    private final List<Activity> screens = new ArrayList<>();

    /**
     * The states of the app's SDK screens.
     */
    public static class UiModels {
        public final PayPanelState payModel = new PayPanelState();
    }

    public AppSession(String appId) {
        this.appId = appId;
    }

    /**
     * The registered session of appId, or null.
     */
    public static AppSession find(String appId) {
        AppManager manager = AppManager.getInstance();
        // Returns null instead of failing when AppManager has no instance or appId is null.
        return manager != null && appId != null ? manager.apps.get(appId) : null;
    }

    public static AppSession get(String appId) {
        // Does the same lookup as find.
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
        // If no IAppModule is bound, init is not started here.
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
        // Always a success with code 0, because only a successful init reaches this method.
        LocalResult result = new LocalResult.Builder().success(true).code(0).build();
        push(new LocalPush.Builder().pushType(LocalPushType.PushType_InitResult).result(result).build());
    }

    /**
     * Sends the app a push of the service.
     */
    public void push(LocalPush push) {
        // Wraps push in a protocol body and a push frame addressed to this appId, which
        // IdGenerator.send then delivers.
        IdGenerator.send(IdGenerator.build(IdGenerator.VERSION_PUSH, SPLocalPush.PPushReq.getValue(), 0L, appId,
                new LocalProtoBody.Builder().push(push).build()));
    }

    /**
     * Ends the app's login: the session holds no login item until the next login.
     */
    public void clearLogin() {
        loginItem = null;
        // The game view is hidden together with the login.
        GameViewController.getInstance().hide();
    }

    /**
     * Opens the login screens of this app.
     */
    public void showLogin() {
        // Records the login start for appId with ModuleRegistry, then opens AccountLoginFragment
        // in a FloatBundleActivity with no extra arguments.
        ModuleRegistry.getInstance().setLoginStartTime(appId);
        FloatBundleActivity.start(appId, AccountLoginFragment.class, null);
    }

    public boolean isLoggedIn() {
        return loginItem != null;
    }

    /**
     * Makes the stored login of uid in this app the login item.
     */
    public void setLoginItem(long uid) {
        // Replaces the login item with the stored history entry of uid for this app.
        loginItem = JLoginHistoryItem.info(uid, appId);
    }

    public JLoginHistoryItem getLoginItem() {
        return loginItem;
    }

    public JLoginHistoryItem getCurrentUser() {
        return loginItem;
    }

    // the logged-in user the customer-service page names, null before login
    public JLoginHistoryItem getUser() {
        return loginItem;
    }

    /**
     * The real-name status of the login, null while unknown.
     */
    public RealNameAuthInfo getRealNameAuthInfo() {
        return realNameAuthInfo;
    }

    public void setRealNameAuthInfo(RealNameAuthInfo info) {
        realNameAuthInfo = info;
    }

    /**
     * A UDB login was joined to the platform and stored.
     */
    public void onUdbLoginSuccess(JLoginHistoryItem item) {
        onLoginRes(true, item.loginType, item);
    }

    /**
     * The end of every login. A success becomes the login item, closes the login screens, goes
     * to the modules (UserLogin) and is pushed to the app as its login result.
     */
    public void onLoginRes(boolean success, int loginType, JLoginHistoryItem item) {
        SdkLogger.info(TAG, "onLoginRes app:" + appId + " success:" + success + " type:" + loginType);
        // Stops on failure, on a null item, or when LoginHistoryDao holds the login back for
        // real-name verification. In all three cases the login item stays as it was and nothing is
        // pushed.
        if (!success || item == null || LoginHistoryDao.getInstance().holdForRealName(this, item)) {
            return;
        }
        loginItem = item;
        // The login is reported and the game view shown first. Then the modules hear
        // EVENT_USER_LOGIN and GameLauncher is told, and the app's push comes last.
        ModuleRegistry.getInstance().reportLogin(appId, loginType, 1, "", item.uid);
        GameViewController.getInstance().show(this);
        FwEvents.send(EventConstants.EVENT_USER_LOGIN, item.sid, item.uid, item);
        GameLauncher.onLoginSuccess(appId);
        // The push carries a copy of the item's profile fields, not the item itself.
        LocalLoginRes res = new LocalLoginRes();
        res.uid = item.uid;
        res.account = item.account;
        res.sessionId = item.sid;
        res.nick = item.nick;
        res.portrait = item.portrait;
        res.sex = item.sex;
        LocalResult result = new LocalResult.Builder().success(true).code(0).build();
        push(new LocalPush.Builder().pushType(LocalPushType.PushType_LoginResult).result(result).loginRes(res).build());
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

    // The logged-in user the pay panel pays for, null before login
    public JLoginHistoryItem getUserInfo() {
        return loginItem;
    }

    public LocalAppData getGameInfo() {
        return appData;
    }

    // The app's data with its orientation, which the SDK screens follow
    public LocalAppData getGameConfig() {
        return appData;
    }

    public void onActivityResumed(Activity activity) {
        // A resumed activity is added only once, so repeated resumes leave no duplicates.
        if (!screens.contains(activity)) {
            screens.add(activity);
        }
    }

    public void onActivityPaused(Activity activity) {
        // Only a finishing activity is dropped on pause. One that is merely paused stays listed
        // until it finishes or refresh sees it destroyed.
        if (activity.isFinishing()) {
            screens.remove(activity);
        }
    }

    /**
     * Forgets the screens that were destroyed meanwhile.
     */
    public void refresh() {
        // The iterator's remove drops destroyed activities without a
        // ConcurrentModificationException.
        for (Iterator<Activity> it = screens.iterator(); it.hasNext(); ) {
            if (it.next().isDestroyed()) {
                it.remove();
            }
        }
    }

    public void closeScreens() {
        // Loops over a copy, so list changes that finish() can trigger through onActivityPaused do
        // not disturb the loop. clear then empties the list in any case.
        for (Activity screen : new ArrayList<>(screens)) {
            screen.finish();
        }
        screens.clear();
    }

    public UiModels getUiModels() {
        return uiModels;
    }

    public List<PayType> getPayTypes() {
        return payTypes;
    }

    /**
     * Keeps the app's pay types; an order waiting for them shows them.
     */
    public void setPayTypes(List<PayType> payTypes) {
        // Stored before notifying, so a controller that reads getPayTypes in onGetPayTypes sees
        // the new list.
        this.payTypes = payTypes;
        if (payController != null) {
            payController.onGetPayTypes();
        }
    }

    /**
     * The order being paid: the pay panel opens for it.
     */
    public void bindPayController(PayOrderController controller) {
        // Only one controller is kept: binding another replaces the first, and onPayClosed clears
        // it.
        payController = controller;
        PayActivity.show(appId);
    }

    public PayOrderController getPayController() {
        return payController;
    }

    public void onPayClosed() {
        // Once this has run, setPayTypes no longer notifies any controller.
        payController = null;
    }

    /**
     * The app is gone: drops its messenger and tells the other modules (AppRelease).
     */
    public void release() {
        SdkLogger.debug(TAG, "release app:" + appId);
        // After this, getMessenger returns null until a new registration sets one. This method
        // does not remove the session from AppManager.apps.
        messenger = null;
        FwEvents.send(EventConstants.EVENT_APP_RELEASE, this);
    }

    @Override
    public String toString() {
        return "AppSession{" + appId + ", seq:" + appSeq + "}";
    }
}
