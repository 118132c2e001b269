/*
 * Opening request of a client app: its data and its protocol version.
 */
package com.yy.yyplaysdk.serversdk.protocol;

/**
 * Register request (cmd 1). protoVer is the client's protocol version; the service takes up to
 * AppManager.MAX_PROTO_VERSION.
 */
public class LocalRegisterReq {
    public LocalAppData appData;
    public int protoVer;
}
