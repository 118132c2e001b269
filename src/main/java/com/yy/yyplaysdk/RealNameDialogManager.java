/*
 * Singleton that records the game id in SdkContext and opens RealNameFormFragment inside
 * FloatBundleActivity. The showing flag marks a non-login prompt that is still up.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.floatwindowfragment.activity.FloatBundleActivity;

/**
 * Opens the real-name form (RealNameFormFragment) of a game. In login mode a login waits for
 * it; otherwise the form shows as a prompt that stays showing until it is dismissed.
 */
public class RealNameDialogManager {
    private static final RealNameDialogManager instance = new RealNameDialogManager();

    private boolean showing;

    public static RealNameDialogManager getInstance() {
        return instance;
    }

    public void show(String gameId, boolean loginMode) {
        // Stored before the activity starts, so the form and the exit dialog can read SdkContext's
        // gameId.
        SdkContext.getInstance().gameId = gameId;
        // Login mode leaves showing false, so the form's success path does not dismiss through
        // this manager.
        showing = !loginMode;
        FloatBundleActivity.start(gameId, RealNameFormFragment.class, loginMode ? "login" : null);
    }

    public boolean isShowing() {
        return showing;
    }

    public void dismiss() {
        showing = false;
        FloatBundleActivity.finishCurrent();
    }
}
