/*
 * Names the app and the registration sequence it is terminating.
 */
package com.yy.yyplaysdk.serversdk.protocol;

/**
 * Terminate request (cmd 16): the app is going away. appSeq is the sequence its registration got.
 */
public class LocalAppTerminateReq {
    public String appId;
    public int appSeq;
}
