/*
 * Reports the app's foreground or background state.
 */
package com.yy.yyplaysdk.serversdk.protocol;

/**
 * Foreground change (cmd 32). isForeground is optional: 1 foreground, any other value background.
 */
public class LocalForegroundReq {
    public Integer isForeground;
}
