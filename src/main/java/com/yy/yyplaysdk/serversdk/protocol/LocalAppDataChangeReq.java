/*
 * Wraps the changed app data sent with cmd 5.
 */
package com.yy.yyplaysdk.serversdk.protocol;

/**
 * App data change (cmd 5): the app's data to store.
 */
public class LocalAppDataChangeReq {
    public LocalAppData appData;
}
