/*
 * Runs repeated jobs on one dispatcher thread through a single shared instance. Each Task owns two
 * runnables. tick runs the job, logs any exception so the chain survives, and reschedules itself.
 * now drops the pending tick and runs tick at once. trigger queues now, so a triggered task
 * restarts its interval from the moment it ran.
 */
package com.yy.yyplaysdk.serversdk.module;

import com.yy.yyplaysdk.SdkLogger;
import com.yy.yyplaysdk.ThreadDispatcher;

/**
 * Keeps tasks running on dispatcher thread 3. A triggered task runs at once and then again every
 * interval, until its interval is 0 or less.
 */
public class DKeepMeRunnable {
    /**
     * Every tick and every trigger goes to this dispatcher thread number.
     */
    private static final int THREAD = 3;
    private static final DKeepMeRunnable instance = new DKeepMeRunnable();

    public static DKeepMeRunnable getInstance() {
        return instance;
    }

    /**
     * A repeated job. interval is in milliseconds and is read after each run, so a change takes
     * effect from the next run on.
     */
    public static abstract class Task {
        public long interval;
        private final Runnable tick = new Runnable() {
            @Override
            public void run() {
                try {
                    Task.this.run();
                } catch (Exception e) {
                    SdkLogger.error(DKeepMeRunnable.class.getSimpleName(), "task failed: " + e);
                }
                // For example, an interval of 60000 runs the task again a minute after this run
                // ends, and setting interval to 0 inside run stops the chain after this run.
                if (interval > 0) {
                    ThreadDispatcher.getInstance().schedule(THREAD, this, interval);
                }
            }
        };
        // A triggered run: drops the pending tick first, so the task keeps one chain of ticks.
        private final Runnable now = new Runnable() {
            @Override
            public void run() {
                ThreadDispatcher.getInstance().schedule(THREAD, tick, null);
                tick.run();
            }
        };

        /**
         * The constructor schedules nothing: a task only starts once it is triggered.
         */
        public Task(long interval) {
            this.interval = interval;
        }

        public abstract void run();
    }

    // Runs the task now instead of at its next tick; a null task is ignored.
    public void trigger(Task task) {
        if (task == null) {
            return;
        }
        // now runs on THREAD, so dropping the old tick and running the new one happen there in
        // order with the other ticks.
        ThreadDispatcher.getInstance().execute(THREAD, task.now);
    }
}
