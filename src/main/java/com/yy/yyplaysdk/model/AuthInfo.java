/*
 * Has read-only fields with no setters, so only reflection-based parsing of the reply fills them.
 */
package com.yy.yyplaysdk.model;

/**
 * Answer of a real-name submit: authStatus 1 is verified, anything else is refused with message.
 */
public class AuthInfo {
    private int authStatus;
    private String message;

    public int getAuthStatus() {
        return authStatus;
    }

    public String getMessage() {
        return message;
    }
}
