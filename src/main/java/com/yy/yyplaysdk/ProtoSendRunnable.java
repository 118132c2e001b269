/*
 * Sends proto as a Message to the session through the owner's remote service, read when run
 * executes. If no service is attached the message is dropped and an error is logged.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.protocol.LocalProto;

/**
 * 异步运行类
 */
class ProtoSendRunnable implements Runnable {
    final AppModule owner;
    final AppSession session;
    final LocalProto proto;
    ProtoSendRunnable(AppModule owner, AppSession session, LocalProto proto){ this.owner = owner; this.session = session; this.proto = proto;}
    @Override
    public void run() {
        // The owner's field is read again for the send, after this null check.
        if (AppModule.getRemoteService(owner) != null) {
            AppModule.getRemoteService(owner).send(session, IdGenerator.toMessage(proto));
        } else {
            SdkLogger.error(PayService.TAG, "sendProtoRes null mRemoteService");
        }
    }
}
