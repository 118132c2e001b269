/*
 * Only authStatus has a setter, so a held status can be changed without a new query while the
 * masked name and card stay as they were read.
 */
package com.yy.yyplaysdk.model;

/**
 * Real-name status of an account: authStatus 1 is verified; realName and idCard come masked.
 */
public class RealNameAuthInfo {
    private int authStatus;
    private String realName;
    private String idCard;

    public int getAuthStatus() {
        return authStatus;
    }

    public void setAuthStatus(int authStatus) {
        this.authStatus = authStatus;
    }

    public String getRealName() {
        return realName;
    }

    public String getIdCard() {
        return idCard;
    }
}
