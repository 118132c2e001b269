/*
 * Implemented by the app module and looked up through ModelBinder, as IdGenerator.send does. A
 * remote service is attached to it and detached from it, protos go out through it, and initSdk
 * requests the app's config.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.protocol.LocalProto;

/**
 * The app module as the service and the sessions see it.
 */
public interface IAppModule {

    void attachRemoteService(RemoteService service);

    void detachRemoteService(RemoteService service);

    /**
     * Sends proto to the app named in its head.
     */
    void sendProtoResponse(LocalProto proto);

    /**
     * Asks the platform server for the app's config; retryCount counts the attempts made.
     */
    void initSdk(String appId, int retryCount);
}
