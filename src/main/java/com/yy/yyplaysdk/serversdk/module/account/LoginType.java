/*
 * Maps each way of logging in to its stored int and to the coarser LocalLoginType; account, phone
 * and UDB logins all share Type_YY. of turns a stored int back into a type. resolve picks the type
 * to record from the screen's type and the account's own type.
 */
package com.yy.yyplaysdk.serversdk.module.account;

import com.yy.yyplaysdk.serversdk.protocol.LocalLoginType;

/**
 * How an account logged in; the value is what the history's loginType and User.accountType hold.
 */
public enum LoginType {
    LoginType_Account(1, LocalLoginType.Type_YY),
    LoginType_Phone(2, LocalLoginType.Type_YY),
    LoginType_Guest(3, LocalLoginType.Type_Guest),
    LoginType_UDB(4, LocalLoginType.Type_YY),
    LoginType_QQ(5, LocalLoginType.Type_QQ),
    LoginType_WX(6, LocalLoginType.Type_WX);

    private final int value;
    private final LocalLoginType baseType;

    LoginType(int value, LocalLoginType baseType) {
        this.value = value;
        this.baseType = baseType;
    }

    public int getValue() {
        return value;
    }

    // The value stored in the history
    public int getCode() {
        return value;
    }

    public LocalLoginType getBaseType() {
        return baseType;
    }

    /**
     * The type of value, or null.
     */
    public static LoginType of(int value) {
        for (LoginType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // An unknown value, such as 0 from an unset accountType, gives null.
        return null;
    }

    /**
     * The type a history row records: a guest account stays a guest whatever the screen; an
     * account made by phone counts as a phone login when it logged in by name.
     */
    public LoginType resolve(SourceState state, int accountType) {
        LoginType type = of(accountType);
        // For example, a login from the account screen for an account with accountType 2 records
        // Phone. accountType 3 records Guest whatever this is. accountType 4, or a value that of
        // does not know, keeps this.
        if (type == LoginType_Guest || (this == LoginType_Account && type == LoginType_Phone)) {
            return type;
        }
        return this;
    }
}
