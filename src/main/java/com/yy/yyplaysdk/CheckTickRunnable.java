package com.yy.yyplaysdk;

/**
 * 异步运行类
 */
class CheckTickRunnable implements Runnable {
    final GameAppModule owner;

    CheckTickRunnable(GameAppModule s) {
        owner = s;
    }
    @Override
    public void run() {
        GameAppModule.syncAppsToRemote(owner);
        // Reschedules itself, so syncing repeats every 3 s until the stop task halts the chain.
        WorkerDispatcher.getInstance().schedule(6, GameAppModule.getCheckTask(owner), 3000L);
    }
}
