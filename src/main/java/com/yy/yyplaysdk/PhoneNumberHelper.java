/*
 * Reads the device's line-1 number from TelephonyManager after checking READ_PHONE_STATE, and
 * strips a leading "+86" before returning it.
 */
package com.yy.yyplaysdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

/**
 * The phone number of the device's SIM, when the app may read it.
 */
public class PhoneNumberHelper {
    private final Context context;

    public PhoneNumberHelper(Context context) {
        this.context = context;
    }

    /**
     * The number without country code, or null when it cannot be read.
     */
    public String getPhoneNumber() {
        // A null context or a denied READ_PHONE_STATE returns null before the telephony service is
        // touched.
        if (context == null || context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        try {
            String number = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getLine1Number();
            if (TextUtils.isEmpty(number)) {
                return null;
            }
            // Only the "+86" prefix is removed: "+86123" gives "123", while "+1123" or "123" come
            // back unchanged.
            return number.startsWith("+86") ? number.substring(3) : number;
        } catch (SecurityException e) {
            return null;
        }
    }
}
