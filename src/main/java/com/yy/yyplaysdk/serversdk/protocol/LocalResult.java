/*
 * Reports the outcome of a request or pushed operation, built step by step through its Builder.
 */
package com.yy.yyplaysdk.serversdk.protocol;

/**
 * Result of a request or of a pushed operation. code 0 means done; otherwise code is a
 * LocalErrCode value, innerCode the server's code and reason its message. In an init result
 * success tells whether the server answered (false after a network failure).
 */
public class LocalResult {
    public boolean success;
    public int code;
    public int innerCode;
    public String reason;

    public static class Builder {
        /**
         * Anything not set keeps Java's defaults: success false, code 0, innerCode 0 and reason
         * null. A builder left untouched therefore gives code 0 with success false.
         */
        private final LocalResult result = new LocalResult();

        public Builder success(boolean success) {
            result.success = success;
            return this;
        }

        public Builder code(int code) {
            result.code = code;
            return this;
        }

        public Builder innerCode(int innerCode) {
            result.innerCode = innerCode;
            return this;
        }

        public Builder reason(String reason) {
            result.reason = reason;
            return this;
        }

        /**
         * Repeated calls return the same object, so setters used afterwards change results already
         * built.
         */
        public LocalResult build() {
            return result;
        }
    }
}
