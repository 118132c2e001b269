/*
 * One precompiled pattern checks the whole string.
 */
package com.yy.yyplaysdk;

import java.util.regex.Pattern;

/**
 * Checks of the phone input.
 */
public class InputValidator {
    private static final Pattern PHONE = Pattern.compile("1[0-9]{10}");

    /**
     * True for a mobile number: 11 digits starting with 1.
     */
    public static boolean isValid(String phone) {
        // matches() needs the full string, so "12345678901" passes, while a leading "+86" or
        // spaces fail.
        return phone != null && PHONE.matcher(phone).matches();
    }
}
