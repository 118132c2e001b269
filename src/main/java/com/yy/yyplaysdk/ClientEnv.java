/*
 * Collects device and SDK facts for the init request, building a new object on each get().
 */
package com.yy.yyplaysdk;

import android.os.Build;

/**
 * The device and SDK the requests come from, as the init request sends it.
 */
public class ClientEnv {
    // "android:<manufacturer>-<model>"
    public String platform;
    // device fingerprint json (AppManager.getDeviceFinger)
    public String deviceFinger;
    public String osVersion;
    public String sdkVersion;

    public static ClientEnv get() {
        ClientEnv env = new ClientEnv();
        AppManager manager = AppManager.getInstance();
        // Without an AppManager instance, platform and deviceFinger stay null; osVersion and
        // sdkVersion are always filled.
        if (manager != null) {
            env.platform = manager.platformTag;
            env.deviceFinger = manager.getDeviceFinger();
        }
        env.osVersion = Build.VERSION.RELEASE;
        env.sdkVersion = SdkVersion.versionName;
        return env;
    }
}
