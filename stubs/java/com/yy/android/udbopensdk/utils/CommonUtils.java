// Stand-in for the UDB sign-in SDK (not the real one): device data; a device here has no IMEI.
package com.yy.android.udbopensdk.utils;

public class CommonUtils {
    public static String getImei() {
        return "";
    }
}
