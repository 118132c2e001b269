/*
 * Gives the external storage root under the key sdCard and tells whether that storage is mounted.
 */
package com.yy.yyplaysdk;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Storage paths the SDK writes to; "sdCard" is the external storage root.
 */
public class PathConfig {
    public static Map<String, File> getPaths() {
        // A new map is built on each call, so a caller's changes stay local to its own copy.
        Map<String, File> paths = new HashMap<>();
        paths.put("sdCard", Environment.getExternalStorageDirectory());
        return paths;
    }

    public static boolean isSdcardEnabled() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
