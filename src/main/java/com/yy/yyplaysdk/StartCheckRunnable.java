package com.yy.yyplaysdk;

/**
 * 异步运行类
 */
class StartCheckRunnable implements Runnable {
    final GameAppModule owner;

    StartCheckRunnable(GameAppModule s) {
        owner = s;
    }
    @Override
    public void run() {
        Logger.debug(GameAppModule.TAG, "startCheck run:" + GameAppModule.isChecking(owner));
        // The checking flag keeps a repeated start from adding a second tick chain. The null-delay
        // call is the same one stop uses to halt the tick, so any pending tick is dropped before
        // the next is queued 3 s out.
        if (!GameAppModule.isChecking(owner)){
            GameAppModule.setChecking(owner, true);
            WorkerDispatcher.getInstance().schedule(6, GameAppModule.getCheckTask(owner), null);
            WorkerDispatcher.getInstance().schedule(6, GameAppModule.getCheckTask(owner), 3000L);
        }
    }
}
