/*
 * Holds one tag object, created once, for device-related log lines such as those of ImeiUtils.
 */
package com.yy.yyplaysdk;

/**
 * Shared SdkLogger tags.
 */
public class LogTags {
    public static final SdkLogger.Tag DEVICE = SdkLogger.Tag.of("Device");
}
