/*
 * Builds a push message from its type, a result and, for logins, the login data.
 */
package com.yy.yyplaysdk.serversdk.protocol;

/**
 * A message the service sends on its own (version 6, cmd SPLocalPush.PPushReq).
 */
public class LocalPush {
    /**
     * Tells the receiver which of the other fields to read, e.g. loginRes only with
     * PushType_LoginResult.
     */
    public LocalPushType pushType;
    public LocalResult result;
    public LocalLoginRes loginRes;

    public static class Builder {
        private final LocalPush push = new LocalPush();

        public Builder pushType(LocalPushType pushType) {
            push.pushType = pushType;
            return this;
        }

        public Builder result(LocalResult result) {
            push.result = result;
            return this;
        }

        public Builder loginRes(LocalLoginRes loginRes) {
            push.loginRes = loginRes;
            return this;
        }

        /**
         * Each build returns the same object that the setters change.
         */
        public LocalPush build() {
            return push;
        }
    }
}
