/*
 * Extends Result with the profile fields the proxy copies from a login push; category is always
 * CATEGORY_LOGIN.
 */
package com.duowan.client.proxy.result;

/**
 * A login result: the account's platform session and its profile.
 */
public class LoginResult extends Result {
    public long uid;
    public String account;
    public String sessionId;
    public String nick;
    public String portrait;
    public int sex;

    public LoginResult(boolean success, int code, String reason) {
        super(CATEGORY_LOGIN, success, code, reason);
    }
}
