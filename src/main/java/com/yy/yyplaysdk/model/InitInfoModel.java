package com.yy.yyplaysdk.model;

/**
 * Reply of the init request: the app's config as the platform server knows it.
 */
public class InitInfoModel extends BaseModel {
    private InitInfo data;

    public InitInfo getData() {
        return data;
    }

    public static class InitInfo {
        public String appId;
        public String appName;
        public String channel;
    }
}
