/*
 * Reads the telephony device id and never throws: a missing service, a null id or a refused read
 * all end as an empty string.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * The telephony device id.
 */
public class ImeiUtils {

    /**
     * The device id, or "" when there is none or reading it is not allowed.
     */
    @SuppressWarnings("deprecation")
    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm == null ? null : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            SdkLogger.error(LogTags.DEVICE, "getImei exception:" + e);
            return "";
        }
    }
}
