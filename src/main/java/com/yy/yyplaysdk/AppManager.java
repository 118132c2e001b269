/*
 * Keeps the service's table of connected app sessions keyed by app id, the one session that is in
 * front, and a description of the device that is built once and cached as JSON. currentApp is a
 * KVO-observed field. setCurrentApp and clearCurrentAppIf change it under the object lock and send
 * the KEY_CURRENT_APP notification only when the value really changes. The constructor stores
 * itself in the static instance, so getInstance returns null until an AppManager is built and
 * returns the latest one after that.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.google.gson.Gson;
import com.yy.yyplaysdk.serversdk.fw.kvo.KvoAnnotation;

import java.util.concurrent.ConcurrentHashMap;

public class AppManager extends KvoModel {

    public static final int MODE_FOREGROUND = 1;
    public static final int MODE_DEFAULT = 1;
    /**
     * Highest registerReq.protoVer that onLocalProtoRegister answers with a register result; a
     * larger value gets an error response instead.
     */
    public static final int MAX_PROTO_VERSION = 127;


    /**
     * Keyed by LocalAppData.appId; AppModule adds sessions here on register and removes them on
     * terminate, on AppDead or when the service detaches. The 5 is only the initial capacity.
     */
    public ConcurrentHashMap<String,AppSession> apps = new ConcurrentHashMap<>(5);
    public static final String KEY_CURRENT_APP = "currentApp";
    /**
     * Null means no app is in front; changes made through the two synchronized setters below reach
     * observers, while a direct assignment would not notify them.
     */
    @KvoAnnotation(name = KEY_CURRENT_APP)
    public AppSession currentApp = null;
    public String platformTag;

    /**
     * Null until getDeviceFinger first runs. It is set to an empty string if Gson throws, and
     * since it is then no longer null, later calls return that empty string without rebuilding.
     */
    public String deviceFinger;

    // The one AppManager, made by AppModule
    private static AppManager instance;

    public static AppManager getInstance() {
        return instance;
    }

    public synchronized void setCurrentApp(AppSession app) {
        // Compared by identity, so setting the session that is already current sends no event.
        if (currentApp != app) {
            currentApp = app;
            notifyKvoEvent(KEY_CURRENT_APP);
        }
    }

    public synchronized void clearCurrentAppIf(AppSession app) {
        // Clears only when the given session is the one in front, so a background notice from
        // another app leaves the current app in place; a null argument never matches because
        // currentApp must be non-null here.
        if (currentApp != null && currentApp == app) {
            currentApp = null;
            notifyKvoEvent(KEY_CURRENT_APP);
        }
    }

    public String getDeviceFinger() {
        // The device data is collected only on the first call; every later call returns the cached
        // string.
        if (deviceFinger == null) {

            DeviceFinger info = new DeviceFinger();
            info.android_id = Settings.Secure.getString(AppContextHolder.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            info.imei = ImeiUtils.getImei(AppConfig.context);
            // 新版IMEI
            info.newImei = SystemUtils.getNewImei(AppConfig.context);
            info.serial = Build.SERIAL;
            info.width = ViewUtils.screenShortSide;
            info.height = ViewUtils.screenLongSide;
            info.dpi = ViewUtils.densityDpi;
            // The Wi-Fi lookup has its own try, so a failure there only leaves wlan_mac unset and
            // the Build fields below are still filled.
            try {
                WifiManager wm = (WifiManager)AppContextHolder.appContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo wifiInfo = wm.getConnectionInfo();
                if (wifiInfo != null){
                    info.wlan_mac = wifiInfo.getMacAddress();
                }
            } catch (Exception exception) {
                SdkLogger.error(AppModule.TAG, "getDeviceFinger exception:" + exception);
            }
            info.model = Build.MODEL;
            info.manufacturer = Build.MANUFACTURER;
            info.brand = Build.BRAND;
            info.board = Build.BOARD;
            info.product = Build.PRODUCT;
            info.device = Build.DEVICE;
            info.hardware = Build.HARDWARE;
            try{
                // Gson writes info's fields out as the JSON string that is cached and returned.
                Gson json = new Gson();
                deviceFinger = json.toJson(info);
            } catch (Exception e) {
                SdkLogger.error(AppModule.TAG, "getDeviceFinger exception:" + e.toString());
                deviceFinger = "";
            }
        }
        return deviceFinger;
    }

    public AppManager() {
        // Set once when constructed; for example manufacturer "X" and model "Y" give
        // "android:X-Y".
        platformTag = "android:" + String.format("%s-%s", Build.MANUFACTURER, Build.MODEL);
        instance = this;
    }
}
