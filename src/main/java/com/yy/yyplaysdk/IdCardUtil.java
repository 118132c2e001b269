/*
 * The format check runs first, so null input, a wrong length or letters in the first 17 places
 * return false before any arithmetic.
 */
package com.yy.yyplaysdk;

/**
 * Checks the form of a resident ID number: 17 digits and a check character (a digit or X) that
 * the weighted sum of the digits determines.
 */
public class IdCardUtil {
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String CHECK_CODES = "10X98765432";

    public static boolean isValid(String idCard) {
        if (idCard == null || !idCard.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        // sum % 11 indexes CHECK_CODES: a remainder of 2 requires 'X' and a remainder of 0
        // requires '1'. A lower-case x is upper-cased before the comparison.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idCard.charAt(17));
    }
}
