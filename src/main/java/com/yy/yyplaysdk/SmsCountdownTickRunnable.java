/*
 * Advances the SmsCountdown by one second on the main thread, where the countdown posts it.
 */
package com.yy.yyplaysdk;

class SmsCountdownTickRunnable implements Runnable {
    final SmsCountdown countdown;
    
    SmsCountdownTickRunnable(final SmsCountdown countdown) {
        this.countdown = countdown;
    }
    
    @Override
    public void run() {
        // start shows 60, the ticks then show 59 down to 0, and the tick that shows 0 ends the
        // count about 60 s after start.
        SmsCountdown.decrementSeconds(this.countdown);
        SmsCountdown.showSeconds(this.countdown);
        // While seconds are left, the next tick is scheduled. Otherwise the count ends and
        // the next one runs from 60.
        if (SmsCountdown.secondsLeft(this.countdown) > 0) {
            SmsCountdown.scheduleTick(this.countdown);
        }
        else {
            SmsCountdown.endCountdown(this.countdown, 60);
        }
    }
}
