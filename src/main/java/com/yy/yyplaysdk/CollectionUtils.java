/*
 * Null-tolerant emptiness checks for collections, maps and text.
 */
package com.yy.yyplaysdk;

import java.util.Collection;
import java.util.Map;

/**
 * Empty checks; null counts as empty.
 */
public class CollectionUtils {

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isEmpty(CharSequence text) {
        // Whitespace is not empty: " " has length 1, so this returns false.
        return text == null || text.length() == 0;
    }
}
