package com.yy.yyplaysdk;

/**
 * 异步运行类
 */
class ServiceDetachRunnable implements Runnable {
    final AppModule owner;
    final PayService service;

    ServiceDetachRunnable(AppModule s, PayService a1) {
        owner = s;
        service = a1;
    }
    @Override
    public void run() {
        // Identity check: a detach for a service already replaced by a newer attach is ignored.
        // Cleanup runs only for the current one.
        if (AppModule.getRemoteService(owner) == service){
            AppModule.setRemoteService(owner, null);
            AppModule.onServiceDestroyed(owner);
        }
    }
}
