/*
 * Lists the challenge kinds a UDB login can return, with UNKNOWN for any other kind.
 */
package com.yy.yyplaysdk.loginregister;

/**
 * The second step a UDB login asks for: a picture code, an SMS code, a hardware token or a
 * mobile token.
 */
public enum UdbLoginType {
    YY_ACK_TYPE_PIC,
    YY_ACK_TYPE_SMS,
    YY_ACK_TYPE_HW,
    YY_ACK_TYPE_MOB,
    YY_ACK_TYPE_UNKNOWN
}
