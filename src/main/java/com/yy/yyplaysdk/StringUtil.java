/*
 * Builds the whole result in one StringBuilder, so a call with no parts returns an empty string.
 */
package com.yy.yyplaysdk;

/**
 * String helpers.
 */
public class StringUtil {

    /**
     * Joins the parts as String.valueOf gives them, with no separator; a null part reads "null".
     */
    public static String concat(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
