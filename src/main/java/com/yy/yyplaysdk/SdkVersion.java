/*
 * SDK version name and code as compile-time constants, inlined into the code that reads them.
 */
package com.yy.yyplaysdk;

public class SdkVersion {
    public static final String versionName = "1.0.0";
    public static final int versionCode = 1;
}
