package com.yy.yyplaysdk;

/**
 * 异步运行类
 */
class StopCheckRunnable implements Runnable {
    final GameAppModule owner;

    StopCheckRunnable(GameAppModule s) {
        owner = s;
    }
    @Override
    public void run() {
        Logger.debug(GameAppModule.TAG, "stopCheck run:" + GameAppModule.isChecking(owner));
        // Acts only while running. Clearing the flag lets a later start queue a fresh tick chain.
        if (GameAppModule.isChecking(owner)){
            WorkerDispatcher.getInstance().schedule(6, GameAppModule.getCheckTask(owner), null);
            GameAppModule.setChecking(owner, false);
        }
    }
}
