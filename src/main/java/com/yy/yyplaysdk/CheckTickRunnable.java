/*
 * Runnable form of the repeating check: each run syncs every registered app through AppModule and
 * then schedules the module's own check task, not this object, 3000 ms later on thread 6.
 */
package com.yy.yyplaysdk;

/**
 * 异步运行类
 */
class CheckTickRunnable implements Runnable {
    final AppModule owner;

    CheckTickRunnable(AppModule owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        AppModule.syncAppsToRemote(owner);
        ThreadDispatcher.getInstance().schedule(6, AppModule.getCheckTask(owner), 3000L);
    }
}
