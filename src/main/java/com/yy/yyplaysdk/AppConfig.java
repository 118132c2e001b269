/*
 * Adds two static directory names, which can be changed at run time, to the context fields
 * inherited from AppContextHolder.
 */
package com.yy.yyplaysdk;

/**
 * The SDK's context holder plus the names of its directories on storage.
 */
public class AppConfig extends AppContextHolder {
    public static String rootDirName = "yyplaysdk";
    public static String appDirName = "app";
}
