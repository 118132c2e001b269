/*
 * Builds a path string from its parts by plain concatenation through StringUtil.concat.
 */
package com.yy.yyplaysdk;

/**
 * Path helpers.
 */
public class PathUtils {

    /**
     * Joins the parts as given (a File gives its path); the callers pass the separators themselves.
     */
    public static String join(Object... parts) {
        return StringUtil.concat(parts);
    }
}
