/*
 * Starts a 200 ms fade on the given view, from full to zero opacity. An
 * AnimationEndHandlerListener built around this handler acts when the fade ends.
 */
package com.yy.yyplaysdk;

import android.view.View;
import android.view.animation.AlphaAnimation;

/**
 * Fades the bubble out; at the end of the fade the controller takes it off the screen.
 */
class AnimationEndHandler {

    void fadeOut(View view) {
        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(200);
        fade.setAnimationListener(new AnimationEndHandlerListener(this));
        view.startAnimation(fade);
    }
}
