/*
 * Clears the owner's remote service and tears down its sessions and check only when the given
 * service is the one held; a detach for any other service is ignored.
 */
package com.yy.yyplaysdk;

/**
 * 异步运行类
 */
class ServiceDetachRunnable implements Runnable {
    final AppModule owner;
    final PayService service;

    ServiceDetachRunnable(AppModule owner, PayService service) {
        this.owner = owner;
        this.service = service;
    }
    @Override
    public void run() {
        if (AppModule.getRemoteService(owner) == service){
            AppModule.setRemoteService(owner, null);
            AppModule.onServiceDestroyed(owner);
        }
    }
}
