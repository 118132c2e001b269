/*
 * When run, stores the given PayService as the owner's remote service, replacing any earlier one
 * without calling onServiceDestroyed.
 */
package com.yy.yyplaysdk;

/**
 * 异步运行类
 */
class ServiceAttachRunnable implements Runnable {
    final AppModule owner;
    final PayService service;

    ServiceAttachRunnable(AppModule owner, PayService service) {
        this.owner = owner;
        this.service = service;
    }
    @Override
    public void run() {
        AppModule.setRemoteService(owner, service);
    }
}
