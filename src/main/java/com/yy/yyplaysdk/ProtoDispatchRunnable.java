/*
 * Carries a session and its register request to AppModule.onRegisterApp. That method applies the
 * registration to the session and, when the request gives isForeground, also the foreground state.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.serversdk.protocol.LocalProto;

/**
 * 异步运行类
 */
class ProtoDispatchRunnable implements Runnable {
    final AppModule owner;
    final AppSession session;
    final LocalProto proto;
    ProtoDispatchRunnable(AppModule owner, AppSession session, LocalProto proto){ this.owner = owner; this.session = session; this.proto = proto;}
    @Override
    public void run() {
        AppModule.onRegisterApp(owner, session, proto);
    }
}
