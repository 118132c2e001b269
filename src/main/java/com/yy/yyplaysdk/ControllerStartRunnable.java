/*
 * Runs ServiceStartup.start(); run does not use the owner reference it keeps.
 */
package com.yy.yyplaysdk;

/**
 * 异步运行类
 */
class ControllerStartRunnable implements Runnable {
    final AppModule owner;
    ControllerStartRunnable(AppModule owner){ this.owner = owner; }
    @Override
    public void run() {
        ServiceStartup.start();
    }
}
