/*
 * A plain data holder of device properties with no logic of its own. Gson's default mapping uses
 * the field names as JSON keys, so renaming a field such as wlan_mac changes what readers of the
 * serialised form find.
 */
package com.yy.yyplaysdk;

/**
 * The device fingerprint that AppManager.getDeviceFinger fills and serialises with Gson; the
 * statistics module reads it back for wlan_mac.
 */
public class DeviceFinger {
    public String android_id;
    public String imei;
    public String newImei;
    public String serial;
    public int width;
    public int height;
    public int dpi;
    public String wlan_mac;
    public String model;
    public String manufacturer;
    public String brand;
    public String board;
    public String product;
    public String device;
    public String hardware;
}
