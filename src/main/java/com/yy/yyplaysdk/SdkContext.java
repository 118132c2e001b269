/*
 * One shared, eagerly created instance; gameId is a plain public field, null until it is first
 * set, and is read and written without locking.
 */
package com.yy.yyplaysdk;

/**
 * The game the SDK's screens serve at the moment: set when the login or the user center opens
 * for a session.
 */
public class SdkContext {
    private static final SdkContext instance = new SdkContext();

    public String gameId;

    public static SdkContext getInstance() {
        return instance;
    }
}
