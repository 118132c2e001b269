/*
 * Static helpers that read a Context's network, telephony and package state, and that hash text.
 * Each read catches its own failures and returns a neutral value such as 0, "none" or "" instead
 * of throwing.
 */
package com.duowan.supersdk.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yy.yyplaysdk.ImeiUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Device, network and text helpers of the platform layer.
 */
public class CommonUtils {
    public static final int NET_NONE = 0;
    public static final int NET_WIFI = 1;
    public static final int NET_MOBILE = 2;

    /**
     * Treats null and a zero-length string alike, as TextUtils.isEmpty does, without needing
     * Android.
     */
    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    /** Upper-case hex MD5 of the UTF-8 bytes. */
    public static String md5(String text) {
        try {
            // A missing MD5 algorithm, or null text, ends in the catch and returns "".
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Each byte becomes two upper-case hex digits, so a digest is always 32
                // characters; for example, byte 0x0A gives "0A".
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The report sign: lower-case MD5. */
    public static String hash(String text) {
        // The same digest with lower-case digits; on failure it is still "".
        return md5(text).toLowerCase();
    }

    /**
     * Shared by getNetType and getNetworkType. A null manager or any exception gives null, which
     * both callers treat as no connection.
     */
    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return cm == null ? null : cm.getActiveNetworkInfo();
        } catch (Exception e) {
            return null;
        }
    }

    /** NET_NONE without a connection, NET_WIFI on Wi-Fi, NET_MOBILE otherwise. */
    public static int getNetType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // An active network that is not connected also counts as NET_NONE.
        if (info == null || !info.isConnected()) {
            return NET_NONE;
        }
        // Every connected type other than Wi-Fi, Ethernet included, reports NET_MOBILE.
        return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_WIFI : NET_MOBILE;
    }

    /** 1 when connected, 0 when not. */
    public static int getNetStatus(Context context) {
        return getNetType(context) == NET_NONE ? 0 : 1;
    }

    /** "wifi", the mobile subtype name, or "none". */
    public static String getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // An empty subtype name falls back to "mobile"; a cellular network with subtype "LTE"
        // returns "LTE".
        return TextUtils.isEmpty(info.getSubtypeName()) ? "mobile" : info.getSubtypeName();
    }

    public static String getNetOperator(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // No telephony service, or a null operator name, gives "".
            return tm == null || tm.getNetworkOperatorName() == null ? "" : tm.getNetworkOperatorName();
        } catch (Exception e) {
            return "";
        }
    }

    /** The device id, or "" where the permission or the device gives none. */
    public static String getImei(Context context) {
        return ImeiUtils.getImei(context);
    }

    public static String getAppVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            // A null versionName becomes "", so callers never see null.
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
