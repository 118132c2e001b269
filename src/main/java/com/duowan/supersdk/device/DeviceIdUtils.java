/*
 * SdkConfig uses this to fill deviceId.
 */
package com.duowan.supersdk.device;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.yy.yyplaysdk.MachineId;

/**
 * A stable id for this device: ANDROID_ID where the system gives one, else the install's machine
 * id.
 */
public class DeviceIdUtils {
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // TextUtils.isEmpty treats null and "" alike, so both fall back to MachineId.get.
        return TextUtils.isEmpty(id) ? MachineId.get(context) : id;
    }
}
