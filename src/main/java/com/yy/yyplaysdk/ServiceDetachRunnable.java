package com.yy.yyplaysdk;

/**
 * 异步运行类
 */
class ServiceDetachRunnable implements Runnable {
    final GameAppModule owner;
    final PayService service;

    ServiceDetachRunnable(GameAppModule s, PayService a1) {
        owner = s;
        service = a1;
    }
    @Override
    public void run() {
        // Identity check: a detach for a service already replaced by a newer attach is ignored.
        // Cleanup runs only for the current one.
        if (GameAppModule.getRemoteService(owner) == service){
            GameAppModule.setRemoteService(owner, null);
            GameAppModule.onServiceDestroyed(owner);
        }
    }
}
