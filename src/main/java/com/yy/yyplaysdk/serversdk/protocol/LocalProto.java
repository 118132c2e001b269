/*
 * Describes the message format exchanged with client apps: a routing head and a body that holds
 * one command's payload.
 */
package com.yy.yyplaysdk.serversdk.protocol;

import com.google.gson.Gson;

/**
 * One message of the local protocol between a client app and the service: a head that addresses
 * it and a body with the request, response or push.
 */
public class LocalProto {

    public Head head;
    public LocalProtoBody body;

    /**
     * version and cmd pick the handler (LocalProtoAnnotation); seq is the sender's sequence, echoed
     * in the response; appId is the client app the message comes from or goes to.
     */
    public static class Head {
        public int version;
        public int cmd;
        public long seq;
        public String appId;
    }

    @Override
    public String toString() {
        // Builds a new Gson on every call and serialises the whole message, head and body
        // together, to JSON.
        return new Gson().toJson(this);
    }
}
