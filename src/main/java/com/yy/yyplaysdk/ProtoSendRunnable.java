package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.protocol.LocalProto;

/**
 * 异步运行类
 */
class ProtoSendRunnable implements Runnable {
    final GameAppModule owner;
    final GameAppSession session;
    final LocalProto proto;
    ProtoSendRunnable(GameAppModule s, GameAppSession a1, LocalProto a2){ owner = s; session = a1; proto = a2;}
    @Override
    public void run() {
        // The remote service may be absent when this runs. The response is then dropped and only
        // logged, with no retry.
        if (GameAppModule.getRemoteService(owner) != null) {
            GameAppModule.getRemoteService(owner).send(session, ProtoConverter.toMessage(proto));
        } else {
            Logger.error(PayService.TAG, "sendProtoRes null mRemoteService");
        }
    }
}
