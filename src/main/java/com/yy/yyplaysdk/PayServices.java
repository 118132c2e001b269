/*
 * Returns the local service that ServiceStartup started, for use by the pay code.
 */
package com.yy.yyplaysdk;

/**
 * Access to the local service (null until ServiceStartup has run).
 */
public class PayServices {

    public static RemoteService get() {
        return ServiceStartup.getService();
    }
}
