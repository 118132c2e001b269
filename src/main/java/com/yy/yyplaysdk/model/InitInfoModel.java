/*
 * An envelope for the init reply, holding the app's id, name, channel and real-name rule in the
 * nested InitInfo.
 */
package com.yy.yyplaysdk.model;

/**
 * Reply of the init request: the app's config as the platform server knows it.
 */
public class InitInfoModel extends BaseModel {
    private InitInfo data;

    public InitInfo getData() {
        return data;
    }

    /**
     * Its fields are public and are filled from the reply by their names.
     */
    public static class InitInfo {
        public String appId;
        public String appName;
        public String channel;
        // a login waits until its account passed real-name verification
        public boolean forceRealName;
    }
}
