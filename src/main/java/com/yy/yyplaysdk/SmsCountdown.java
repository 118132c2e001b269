/*
 * Runs one shared countdown on a main-looper handler and mirrors each value on an optional
 * CountdownButton. start ends any running count, shows the full value and posts the tick runnable
 * one second ahead. Each tick reaches back through the package-level static helpers to decrement,
 * show, and then either repost itself or end the count. endCountdown is the only place that
 * removes pending ticks, resets seconds and releases the button, so stop, cancel and a finished
 * count all leave the same state.
 */
package com.yy.yyplaysdk;

import android.os.Handler;
import android.os.Looper;

import com.yy.yyplaysdk.loginregister.UDBService;
import com.yy.yyplaysdk.loginregister.UdbLoginType;
import com.yy.yyplaysdk.ui.CountdownButton;

/**
 * The 60 s countdown after an SMS code was asked, shown on the button that asked (ticks run on
 * the main thread). It is also UDBService's listener until a caller sets its own: a UDB login
 * that asks for an SMS code gets one sent and counted.
 */
public class SmsCountdown implements LoginEventListener {
    /**
     * Because start always calls stop first, two buttons can never count at the same time.
     */
    private static final SmsCountdown instance = new SmsCountdown();

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * This one instance is what removeCallbacks in endCountdown matches, so every post must use
     * this same object.
     */
    private final Runnable tick = new SmsCountdownTickRunnable(this);
    private int seconds = 60;
    private CountdownButton button;

    private SmsCountdown() {
    }

    public static SmsCountdown getInstance() {
        return instance;
    }

    /**
     * Counts down on button (null when no button shows it); a running count ends first.
     */
    public void start(CountdownButton button) {
        // Ending first removes any pending tick and calls onCountdownEnd on the old button, so a
        // restart never adds a second tick chain.
        stop();
        this.button = button;
        show();
        handler.postDelayed(tick, 1000L);
    }

    public void stop() {
        endCountdown(this, 60);
    }

    // A failed or dropped login: its code is not waited for any more
    public void cancel() {
        stop();
    }

    private void show() {
        if (button != null) {
            button.onTick(seconds);
        }
    }

    /**
     * Ends the running count: the button is given back and the next count runs from seconds.
     */
    static void endCountdown(SmsCountdown countdown, int seconds) {
        countdown.handler.removeCallbacks(countdown.tick);
        countdown.seconds = seconds;
        if (countdown.button != null) {
            countdown.button.onCountdownEnd();
            countdown.button = null;
        }
    }

    static void decrementSeconds(SmsCountdown countdown) {
        countdown.seconds--;
    }

    static void showSeconds(SmsCountdown countdown) {
        countdown.show();
    }

    static int secondsLeft(SmsCountdown countdown) {
        return countdown.seconds;
    }

    static void scheduleTick(SmsCountdown countdown) {
        countdown.handler.postDelayed(countdown.tick, 1000L);
    }

    /**
     * The second step of a UDB login: an SMS code is sent at once and counted; a picture code is
     * fetched again; the tokens are read from the user's device.
     */
    @Override
    public void onLoginResult(UdbLoginType type, String username, String password) {
        // The switch goes through the ordinal table, so any constant whose slot holds 0, 3 or 4
        // falls to the default branch and only logs.
        switch (SmsCountdownLoginTypeCases.caseOf[type.ordinal()]) {
            case 1:
                UDBService.INSTANCE.refreshPicCode(username);
                break;
            case 2:
                UDBService.INSTANCE.requestSmsCode(username, null);
                start(null);
                break;
            default:
                SdkLogger.info("SmsCountdown", "udb login of " + username + " waits for " + type);
                break;
        }
    }

    @Override
    public void onDataReceived(String picId, byte[] picData) {
        SdkLogger.info("SmsCountdown", "udb login waits for picture code " + picId);
    }
}
