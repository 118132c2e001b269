/*
 * A Button that counts down after an SMS code is requested and stays disabled while counting.
 * setEnabled records what callers want and applies it only when no count is running. When the
 * count ends, that recorded state is put back. onSuccess of the request starts the count, and
 * onFail stops it.
 */
package com.yy.yyplaysdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.yy.yyplaysdk.ProgressCallback;
import com.yy.yyplaysdk.SmsCountdown;

/**
 * The SMS code button: once a code is asked it counts 60 s down (SmsCountdown) and cannot be
 * pressed until the count ends or the request fails.
 */
public class CountdownButton extends Button implements ProgressCallback {
    private CharSequence beforeText;
    /**
     * Set by each tick and cleared only at the count's end; it keeps setEnabled(true) from
     * re-enabling the button midway.
     */
    private boolean counting;
    // the state last asked for, taken again when a count ends
    private boolean enabledAsked = true;

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Taken once at construction, so text set later is not what setBeforeText restores.
        beforeText = getText();
    }

    // Back to the text the button had at first
    public void setBeforeText() {
        setText(beforeText);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The request is stored before the counting check, so it takes effect once the count ends.
        enabledAsked = enabled;
        super.setEnabled(enabled && !counting);
    }

    public void onTick(int seconds) {
        counting = true;
        // Uses super so that enabledAsked is left as it was.
        super.setEnabled(false);
        setText(seconds + "s");
    }

    public void onCountdownEnd() {
        counting = false;
        setBeforeText();
        // Goes through this class's setEnabled, with counting already false, so the recorded state
        // applies as is.
        setEnabled(enabledAsked);
    }

    @Override
    public void start() {
        SmsCountdown.getInstance().start(this);
    }

    @Override
    public void stop() {
        SmsCountdown.getInstance().stop();
    }

    public void stopLoading() {
        stop();
    }

    @Override
    public void onSuccess() {
        // A second success during a count does not restart it.
        if (!counting) {
            start();
        }
    }

    @Override
    public void onFail() {
        stop();
    }
}
