/*
 * Both stamps come from SystemClock.elapsedRealtime, which keeps counting through deep sleep and
 * ignores wall-clock changes; a second start overwrites the earlier stamp.
 */
package com.yy.yyplaysdk;

import android.os.SystemClock;

/**
 * Start times of one app's login and pay. A duration is the milliseconds since its start, or 0
 * when that start was never set.
 */
public class ReportTimer {
    private long loginStart = -1;
    private long payStart = -1;

    public void startLogin() {
        loginStart = SystemClock.elapsedRealtime();
    }

    public void startPay() {
        payStart = SystemClock.elapsedRealtime();
    }

    public long getLoginDuration() {
        return since(loginStart);
    }

    public long getPayDuration() {
        return since(payStart);
    }

    private static long since(long start) {
        // Example: a start at 10000 read at 12500 gives 2500, while the unset -1 gives 0.
        return start < 0 ? 0 : SystemClock.elapsedRealtime() - start;
    }
}
