/*
 * A singleton of device facts, created on first use and read by other platform code. Every field
 * is public and mutable, so a reader sees whatever a later writer set. Brand, model and OS release
 * come from Build when the object is constructed.
 */
package com.duowan.supersdk.config;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.duowan.supersdk.device.DeviceIdUtils;
import com.duowan.supersdk.util.CommonUtils;
import com.duowan.supersdk.util.UIUtils;
import com.yy.yyplaysdk.AppContextHolder;

/**
 * Device and package fields of the running game. Filled on first use from the device and from the
 * SDK's context (AppContextHolder, set when the platform inits); without a context only the
 * device fields are filled.
 */
public class SdkConfig {
    /**
     * Created once. fill runs only at creation, so a context set later never fills the empty
     * fields.
     */
    private static SdkConfig instance;

    public String imei = "";
    public String mac = "";
    public String version = "";
    public String brand = Build.BRAND;
    public String model = Build.MODEL;
    public String osVersion = Build.VERSION.RELEASE;
    public int width;
    public int height;
    public String deviceId = "";

    /**
     * Synchronised so that concurrent first calls create and fill a single instance.
     */
    public static synchronized SdkConfig getInstance() {
        if (instance == null) {
            instance = new SdkConfig();
            if (AppContextHolder.appContext != null) {
                instance.fill(AppContextHolder.appContext);
            }
        }
        return instance;
    }

    /**
     * getMacAddress is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    private void fill(Context context) {
        imei = CommonUtils.getImei(context);
        version = CommonUtils.getAppVersion(context);
        width = UIUtils.getScreenWidth(context);
        height = UIUtils.getScreenHeight(context);
        deviceId = DeviceIdUtils.getDeviceId(context);
        // Any failure while reading the MAC leaves mac empty; by then the other fields are already
        // set.
        try {
            WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm == null ? null : wm.getConnectionInfo();
            if (info != null && info.getMacAddress() != null) {
                mac = info.getMacAddress();
            }
        } catch (Exception e) {
            mac = "";
        }
    }
}
