/*
 * Stops the check when one is running: it schedules the owner's check task with a null delay on
 * thread 6 and then sets checking to false. When checking is already false, a run only logs.
 */
package com.yy.yyplaysdk;

/**
 * 异步运行类
 */
class StopCheckRunnable implements Runnable {
    final AppModule owner;

    StopCheckRunnable(AppModule owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        SdkLogger.debug(AppModule.TAG, "stopCheck run:" + AppModule.isChecking(owner));
        if (AppModule.isChecking(owner)){
            ThreadDispatcher.getInstance().schedule(6, AppModule.getCheckTask(owner), null);
            AppModule.setChecking(owner, false);
        }
    }
}
