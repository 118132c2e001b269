/*
 * Device lookups that read system services. The network and IMEI lookups catch any exception, log
 * it under LogTags.DEVICE and return a fallback value; getString has no such guard.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * System lookups: network type, IMEI, strings.
 */
public class SystemUtils {

    /**
     * "wifi", the mobile subtype name (e.g. "LTE"), "mobile" without one, or "none" when offline.
     */
    public static String getNetworkType() {
        try {
            // Uses the SDK's application context, so no activity is needed; a missing service
            // counts as offline.
            ConnectivityManager cm = (ConnectivityManager) AppContextHolder.appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            // A network that is present but not yet connected also reports "none".
            if (info == null || !info.isConnected()) {
                return "none";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // Every connected type other than wifi, ethernet included, takes this branch and
            // reports its subtype name or "mobile".
            return TextUtils.isEmpty(info.getSubtypeName()) ? "mobile" : info.getSubtypeName();
        } catch (Exception e) {
            SdkLogger.error(LogTags.DEVICE, "getNetworkType exception:" + e);
            return "none";
        }
    }

    /**
     * The IMEI from the API of Android 8 and later (getImei), the device id before; "" when there
     * is none or reading it is not allowed.
     */
    @SuppressWarnings("deprecation")
    public static String getNewImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm == null) {
                return "";
            }
            // getImei exists only from API 26 (Build.VERSION_CODES.O) on; a SecurityException
            // without the phone permission lands in the catch and gives "".
            String imei = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? tm.getImei() : tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            SdkLogger.error(LogTags.DEVICE, "getNewImei exception:" + e);
            return "";
        }
    }

    public static String getString(int resId) {
        // Reads from AppContextHolder.context, not appContext, with no fallback: an unknown resId
        // throws.
        return AppContextHolder.context.getString(resId);
    }
}
