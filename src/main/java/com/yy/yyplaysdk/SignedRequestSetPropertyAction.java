/*
 * Sets one system property as a PrivilegedAction; System.setProperty throws for a null key or
 * value and for an empty key.
 */
package com.yy.yyplaysdk;

import java.security.PrivilegedAction;

final class SignedRequestSetPropertyAction implements PrivilegedAction {
    final String key;
    final String value;

    SignedRequestSetPropertyAction(String key, String value) {
        this.key = key;
        this.value = value;
    }

    /**
     * Returns the property's previous value, or null if it was not set.
     */
    public Object run() {
        return System.setProperty(this.key, this.value);
    }
}
