package com.yy.yyplaysdk;

import java.security.PrivilegedAction;

final class SignedRequest$5 implements PrivilegedAction {
    final String val$key;

    SignedRequest$5(String key) {
        this.val$key = key;
    }

    /**
     * Returns the removed value, or null if the property was not set.
     */
    public Object run() {
        return System.clearProperty(this.val$key);
    }
}
