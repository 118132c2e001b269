/*
 * API callback for one init request of appId. A failed or empty response is retried through
 * owner.initSdk after 3000 ms on thread 1 while retryCount is below 3. The last failure pushes an
 * InitFailed result to the app and shows a toast. A good response hands its data to the app's
 * session and reports the init to statistics. Each retry goes through owner.initSdk, which builds
 * its own callback with retryCount one higher.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.InitInfoModel;
import com.yy.yyplaysdk.serversdk.module.statis.XGameSDKStatisModule;
import com.yy.yyplaysdk.serversdk.protocol.LocalErrCode;

import java.io.IOException;

import okhttp3.Request;

class InitSdkCallback extends ApiCallback {
    final AppModule owner;
    final int retryCount;
    final String appId;
    InitSdkCallback(AppModule owner, Class aClass, int retryCount, String appId){
        super(aClass);
        this.owner = owner;
        this.retryCount = retryCount;
        this.appId = appId;
    }
    @Override
    public void onFailure(Request request, IOException exception) {
        SdkLogger.info(AppSession.TAG, "SdkInit AppModule initSdk failed:" + (exception == null ? "unknow" : exception) + "; count:" + retryCount);
        // For example, retryCount 2 schedules one more attempt, and retryCount 3 reports the
        // failure at once.
        if (retryCount < 3) {
            //查询失败，重试
            ThreadDispatcher.getInstance().schedule(1, new Runnable() {
                @Override
                public void run() {
                    owner.initSdk(appId, retryCount + 1);
                }
            }, 3000L);
        } else {
            SdkLogger.info(AppSession.TAG, "SdkInit AppModule initSdk failed notify");
            AppModule.sendInitResult(owner, appId, false, LocalErrCode.InitFailed, 0, "网络错误");
            ToastUtil.show("初始化失败:[code=0;reson=网络错误]");
        }
    }

    @Override
    public void onResponse(Object o) {
        InitInfoModel model = (InitInfoModel)o;
        if (model == null || model.getData() == null) {
            // Missing data is treated as a failure with a null exception, which is logged as
            // "unknow" and takes the retry path.
            onFailure(null, null);
        } else {
            AppSession.find(appId).onInitSuccess(model.getData());
            XGameSDKStatisModule.reportInit();
        }
    }

    /**
     * Server-side error: reported at once as a failure, with no retry. Unlike the network path,
     * the server's code and message are passed on.
     */
    @Override
    public void onReceivedError(int code, String msg, String requestId) {
        SdkLogger.info(AppSession.TAG, "SdkInit AppModule initSdk failed notify");
        AppModule.sendInitResult(owner, appId, false, LocalErrCode.InitFailed, code, msg);
        ToastUtil.show("初始化失败:[code=" + code + ";reson=" + msg + "]");
    }
}
