/*
 * Wraps System.clearProperty for one key as a PrivilegedAction; clearProperty throws for a null or
 * an empty key.
 */
package com.yy.yyplaysdk;

import java.security.PrivilegedAction;

final class SignedRequestClearPropertyAction implements PrivilegedAction {
    final String key;

    SignedRequestClearPropertyAction(String key) {
        this.key = key;
    }

    /**
     * Returns the removed value, or null if the property was not set.
     */
    public Object run() {
        return System.clearProperty(this.key);
    }
}
