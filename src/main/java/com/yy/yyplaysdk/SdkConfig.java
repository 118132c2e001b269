/*
 * One shared, eagerly created instance whose public appId field other code reads and writes
 * directly, without locking.
 */
package com.yy.yyplaysdk;

/**
 * The SDK's own settings that every signed request carries. appId is the app the SDK was
 * initialised for (set by the init request).
 */
public class SdkConfig {
    private static final SdkConfig instance = new SdkConfig();

    public String appId = "";

    public static SdkConfig getInstance() {
        return instance;
    }
}
