package com.yy.yyplaysdk;

/**
 * 异步运行类
 */
class ServiceAttachRunnable implements Runnable {
    final GameAppModule owner;
    final PayService service;

    ServiceAttachRunnable(GameAppModule s, PayService a1) {
        owner = s;
        service = a1;
    }
    @Override
    public void run() {
        // Replaces any current service without a check. Detach is the side that compares identity.
        GameAppModule.setRemoteService(owner, service);
    }
}
