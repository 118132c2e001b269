/*
 * Base value object for the results passed from the proxy to IResultNotifier; subclasses fix the
 * category and add fields.
 */
package com.duowan.client.proxy.result;

/**
 * A result the local service sends back to a client app. category: 0 init, 1 login, 2 logout,
 * 3 pay.
 */
public class Result {
    public static final int CATEGORY_INIT = 0;
    public static final int CATEGORY_LOGIN = 1;
    public static final int CATEGORY_LOGOUT = 2;
    public static final int CATEGORY_PAY = 3;

    /**
     * Receivers switch on this value to choose which subclass to cast to.
     */
    public int category;
    public boolean success;
    /**
     * The proxy fills this from innerCode for init, login and logout, but from code for pay.
     */
    public int code;
    public String reason;

    public Result(int category, boolean success, int code, String reason) {
        this.category = category;
        this.success = success;
        this.code = code;
        this.reason = reason;
    }

    @Override
    public String toString() {
        // ChannelSdkResultNotifier uses this text as the failure reason for init and pay.
        return "{category=" + category + ", success=" + success + ", code=" + code + ", reason=" + reason + "}";
    }
}
