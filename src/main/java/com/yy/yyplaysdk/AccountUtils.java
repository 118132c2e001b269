/*
 * Checks account names typed by the user against one precompiled pattern.
 */
package com.yy.yyplaysdk;

import java.util.regex.Pattern;

public class AccountUtils {
    /**
     * matches() needs the whole input to fit. So "abc" (3 characters) and any name with a space
     * are illegal, while "user_01" passes.
     */
    private static final Pattern ACCOUNT = Pattern.compile("[A-Za-z0-9_.@]{4,20}");

    /**
     * An account name is 4 to 20 letters, digits or "_.@"; anything else is illegal.
     */
    public static boolean isIllegalAccount(CharSequence account) {
        return account == null || !ACCOUNT.matcher(account).matches();
    }
}
