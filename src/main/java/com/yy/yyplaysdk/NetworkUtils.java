/*
 * Makes sure the directory that will hold a file exists before the file is written.
 */
package com.yy.yyplaysdk;

import java.io.File;

/**
 * File helpers for the files the SDK writes.
 */
public class NetworkUtils {

    /**
     * Creates the missing parent directories of path. A failure is only logged.
     */
    public static void createParentDirs(String path) {
        File parent = new File(path).getParentFile();
        // A bare file name has no parent, so nothing is done for it.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            SdkLogger.error("NetworkUtils", "createParentDirs failed: " + parent);
        }
    }
}
