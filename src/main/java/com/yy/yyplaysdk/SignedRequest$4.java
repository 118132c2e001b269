package com.yy.yyplaysdk;

import java.security.PrivilegedAction;

final class SignedRequest$4 implements PrivilegedAction {
    final String val$key;
    final String val$value;

    SignedRequest$4(String key, String value) {
        this.val$key = key;
        this.val$value = value;
    }

    /**
     * Returns the property's previous value, or null if it was not set.
     */
    public Object run() {
        return System.setProperty(this.val$key, this.val$value);
    }
}
