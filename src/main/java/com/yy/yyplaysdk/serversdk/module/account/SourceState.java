/*
 * A plain enum with no fields, so only the constant itself tells the screens apart.
 */
package com.yy.yyplaysdk.serversdk.module.account;

/**
 * The screen a login or registration started from.
 */
public enum SourceState {
    AccountLoginPage,
    PhoneLoginPage,
    AccountSelectPage,
    ThirdPartyLogin,
    AccountRegisterPage,
    PhoneRegisterAutoGrabPage,
    PhoneRegisterNoAutoGrabPage,
    SetPasswordPage
}
