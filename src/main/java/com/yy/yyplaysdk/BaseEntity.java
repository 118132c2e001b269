/*
 * Parse target for replies whose data the caller ignores, such as the password change.
 */
package com.yy.yyplaysdk;

/**
 * The platform server's reply envelope without data: code 0 is success, msg says why otherwise.
 */
public class BaseEntity {
    public int code;
    public String msg;
}
