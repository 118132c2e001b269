/*
 * Resolves a channel name from package meta-data. The no-argument form reads the running app
 * through DeviceInfo; the other reads any installed package. Both fall back to OFFICIAL.
 */
package com.yy.yyplaysdk;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * The distribution channel of a game, from the CHANNEL meta-data of its package; OFFICIAL when
 * the package names none.
 */
public class ChannelUtil {
    private static final String META_CHANNEL = "CHANNEL";
    private static final String DEFAULT_CHANNEL = "OFFICIAL";

    /**
     * The channel of the app the SDK runs in.
     */
    public static String getChannel() {
        // Before the app context is set, the default is returned without reading any meta-data.
        if (AppContextHolder.context == null) {
            return DEFAULT_CHANNEL;
        }
        return DeviceInfo.getInstance(AppContextHolder.context).getMetaDataOrDefault(META_CHANNEL, DEFAULT_CHANNEL);
    }

    /**
     * The channel of the given installed package.
     */
    public static String getChannel(String packageName) {
        try {
            // Any failure, such as a package that is not installed or a missing context, is logged
            // and falls through to the default.
            ApplicationInfo info = AppContextHolder.context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(META_CHANNEL) != null) {
                // toString turns a numeric meta-data value such as 123 into "123".
                return info.metaData.get(META_CHANNEL).toString();
            }
        } catch (Exception e) {
            SdkLogger.error(LogTags.DEVICE, "getChannel exception:" + e);
        }
        return DEFAULT_CHANNEL;
    }
}
