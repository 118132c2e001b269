package com.yy.yyplaysdk;

/**
 * The platform server's endpoints. Each sends a signed form request under ApiClient.baseUrl and
 * answers through the callback it is given.
 */
public class ApiService {

    /**
     * Asks for the config of appId (an InitInfoModel). The SDK's requests carry appId from here on.
     */
    public void requestInit(String appId, ClientEnv env, String versionCode, String versionName, BaseCallback callback) {
        SdkConfig.getInstance().appId = appId;
        SignedRequest.Builder builder = SignedRequest.builder()
                .setUrl(ApiClient.baseUrl + "/sdk/init.do")
                .addParam("versionCode", versionCode)
                .addParam("versionName", versionName)
                .setCallback(callback);
        if (env != null) {
            builder.addParam("platform", env.platform)
                    .addParam("deviceFinger", env.deviceFinger)
                    .addParam("osVersion", env.osVersion)
                    .addParam("sdkVersion", env.sdkVersion);
        }
        builder.build().execute();
    }
}
