/*
 * Starts the owner's repeating check once. If checking is false, it sets it true and schedules the
 * check task on thread 6, first with a null delay and then with 3000 ms. While checking is true, a
 * run only logs.
 */
package com.yy.yyplaysdk;

/**
 * 异步运行类
 */
class StartCheckRunnable implements Runnable {
    final AppModule owner;

    StartCheckRunnable(AppModule owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        SdkLogger.debug(AppModule.TAG, "startCheck run:" + AppModule.isChecking(owner));
        if (!AppModule.isChecking(owner)){
            AppModule.setChecking(owner, true);
            ThreadDispatcher.getInstance().schedule(6, AppModule.getCheckTask(owner), null);
            ThreadDispatcher.getInstance().schedule(6, AppModule.getCheckTask(owner), 3000L);
        }
    }
}
