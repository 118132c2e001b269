/*
 * Gathers facts about the device and the app into strings, numbers and flags for other code to
 * read. Static helpers read Build, the package manager through AppConfig.appContext, /proc/cpuinfo
 * and the connectivity service. The singleton's instance methods use the TelephonyManager and
 * Context fixed by the first getInstance call. getDeviceUid falls back from the telephony device
 * id to the Android id and then to MachineId. buildInfoJson packs the app version, OS, that uid,
 * the model and MachineId into one JSON object string. Many readers swallow failures and return
 * "", 0, false or null instead of throwing.
 */
package com.yy.yyplaysdk;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileReader;

import org.json.JSONException;
import org.json.JSONStringer;

public class DeviceInfo {

    /**
     * Volatile so that a thread reading instance outside the lock sees a fully built object in the
     * double-checked getInstance.
     */
    private static volatile DeviceInfo instance;

    private TelephonyManager telephony;
    private Context context;

    private DeviceInfo(Context c) {
        this.context = c;
        telephony = (TelephonyManager) c.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Only the first caller's context is kept; later calls get the same object whatever context
     * they pass.
     */
    public static DeviceInfo getInstance(Context context) {
        if (instance == null) {
            synchronized (DeviceInfo.class) {
                if (instance == null) {
                    instance = new DeviceInfo(context);
                }
            }
        }

        return instance;
    }

    /**
     * Returns "" when the lookup throws, for example when AppConfig.appContext is null.
     */
    public static String getVersionName() {
        String version = "";
        try {
            PackageInfo pi = AppConfig.appContext.getPackageManager().getPackageInfo(AppConfig.appContext.getPackageName(), 0);
            version = pi.versionName;
        } catch (Exception e) {
        }

        return version;
    }

    /**
     * Returns 0 when the lookup throws.
     */
    public static int getVersionCode() {
        int version = 0;
        try {
            PackageInfo pi = AppConfig.appContext.getPackageManager().getPackageInfo(AppConfig.appContext.getPackageName(), 0);
            version = pi.versionCode;
        } catch (Exception e) {
        }

        return version;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getOsRelease() {
        return Build.VERSION.RELEASE;
    }

    public static String getSdkVersion() {
        return Build.VERSION.SDK;
    }

    /**
     * A 1080 by 1920 display gives "DisplayMetrics:1080* 1920".
     */
    public static String getScreenInfo(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return "DisplayMetrics:" + dm.widthPixels + "* " + dm.heightPixels;
    }

    public static String getCpuInfo() {
        String path = "/proc/cpuinfo";
        String line = "";
        String[] cpuInfo = {"", ""};
        String[] words;
        // The reader is closed however the reading ends.
        try (BufferedReader reader = new BufferedReader(new FileReader(path), 8192)) {
            // The model is every word from the third on of the first line, e.g. "Processor : ARMv7
            // rev 1" gives "ARMv7 rev 1 ". The frequency is the third word of the second line. If
            // the file is missing or too short, the exception is swallowed and what was filled so
            // far stays.
            line = reader.readLine();
            words = line.split("\\s+");
            for (int i = 2; i < words.length; i++) {
                cpuInfo[0] = cpuInfo[0] + words[i] + " ";
            }
            line = reader.readLine();
            words = line.split("\\s+");
            cpuInfo[1] = cpuInfo[1] + words[2];
        } catch (Exception e) {
        }
        String rr = "1-cpu型号:" + cpuInfo[0] + "2-cpu频率:" + cpuInfo[1];

        return rr;
    }

    /**
     * Keeps only the last 11 characters, so a 14-character string loses its first 3; a null or
     * failing input gives "".
     */
    public static String truncatePhone(String phoneNumber) {
        try {
            if (phoneNumber == null) {
                phoneNumber = "";
            } else {
                int numberLength = phoneNumber.length();

                if (numberLength > 11) {
                    int offset = numberLength - 11;
                    phoneNumber = phoneNumber.substring(offset);
                }
            }
        } catch (Exception e) {
            phoneNumber = "";
        }

        return phoneNumber;
    }

    /**
     * Gives "" only when the call throws; a null from the telephony service is passed on as is.
     */
    public String getDeviceId() {
        String str = "";

        try {
            str = telephony.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return str;
    }

    public String getAndroidId() {
        return Settings.System.getString(context.getContentResolver(), Settings.System.ANDROID_ID);
    }

    /**
     * Uses the telephony id unless it is empty or isEmulator says true, then the Android id, then
     * MachineId for AppContextHolder.context. isEmulator reads the device id a second time.
     */
    public String getDeviceUid() {
        String udid = getDeviceId();
        if (TextUtils.isEmpty(udid) || isEmulator(AppContextHolder.context)) {
            udid = getAndroidId();
            if (TextUtils.isEmpty(udid)) {
                udid = MachineId.get(AppContextHolder.context);
            }
        }
        return udid;
    }

    public String getPhoneNumber() {
        // Has no catch, so any exception from the telephony service reaches the caller.
        return telephony.getLine1Number();
    }

    /**
     * Asks for the subscriber id only when the SIM is ready; otherwise returns "".
     */
    public String getSubscriberId() {
        String subscriberId = "";

        if (hasSim(context)) {
            subscriberId = telephony.getSubscriberId();
        }

        return subscriberId;
    }

    /**
     * True only when the SIM state is READY; an exception is logged and counts as no SIM.
     */
    public boolean hasSim(Context context) {

        boolean sim = false;

        try {
            if (TelephonyManager.SIM_STATE_READY == telephony.getSimState()) {
                sim = true;
            }
        } catch (Exception e) {
            Log.w("PhoneHelper", "021:" + e.toString());
        }

        return sim;
    }

    /**
     * True only for an active network that is both available and connected; a missing service or
     * any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean network = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                NetworkInfo networkinfo = cm.getActiveNetworkInfo();
                if ((networkinfo != null) && (networkinfo.isAvailable()) && (networkinfo.isConnected())) {
                    network = true;
                } else {
                    network = false;
                }
            }
        } catch (Exception e) {
            network = false;
        }

        return network;
    }

    /**
     * An emulator is assumed when the telephony id equals the fixed value below or the model is
     * sdk or google_sdk. Errors are logged and give false.
     */
    public boolean isEmulator(Context context) {

        boolean emulator = false;

        try {
            String deviceId = telephony.getDeviceId();
            if ((deviceId != null) && (deviceId.equals("000000000000000"))) {
                emulator = true;
            } else if (Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk")) {
                emulator = true;
            }
        } catch (Exception e) {
            Log.w("PhoneHelper", "009:" + e.toString());
        }

        return emulator;
    }

    /**
     * Falls back to defaultValue when the key is absent or the lookup failed.
     */
    public String getMetaDataOrDefault(String key, String defaultValue) {
        String metaData = getMetaData(key);
        return metaData != null ? metaData : defaultValue;
    }

    /**
     * Any meta-data type is turned into text with toString, so an integer 5 gives "5"; returns
     * null when the key is missing or the lookup throws.
     */
    private String getMetaData(String key) {
        Object value = null;
        PackageManager pm = context.getPackageManager();
        ApplicationInfo info;
        try {
            info = pm.getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);

            if (info != null && info.metaData != null) {
                value = info.metaData.get(key);
            }
        } catch (Exception e) {
        }
        return value != null ? value.toString() : null;
    }

    /**
     * Fields appear in the order written, starting {"os":"Android","appver":...}. Each call runs
     * getDeviceUid and MachineId again, and a JSONException yields "".
     */
    public String buildInfoJson() {
        String device = "";
        try {
            JSONStringer json = new JSONStringer().object().key("os")
                    .value("Android").key("appver")
                    .value(getVersionName()).key("appvercode")
                    .value(getVersionCode()).key("sysver")
                    .value(Build.VERSION.RELEASE)
                    .key("muid").value(getDeviceUid())
                    .key("machine").value(Build.MODEL + " " + Build.BOARD)
                    .key("mid").value(MachineId.get(AppContextHolder.context))
            .endObject();

            device = json.toString();
        } catch (JSONException e) {
        }

        return device;
    }
}
