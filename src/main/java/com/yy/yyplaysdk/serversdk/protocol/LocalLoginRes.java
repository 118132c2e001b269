/*
 * Profile and platform session of the account that has just logged in.
 */
package com.yy.yyplaysdk.serversdk.protocol;

/**
 * The account of a successful login, pushed with PushType_LoginResult: sessionId is the
 * platform session (sid).
 */
public class LocalLoginRes {
    public long uid;
    public String account;
    public String sessionId;
    public String nick;
    public String portrait;
    public int sex;
}
