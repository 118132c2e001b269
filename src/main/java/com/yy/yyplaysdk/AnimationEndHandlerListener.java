/*
 * Reacts only to the end of a view animation by telling the shared GameViewController singleton
 * that its animation finished; the start and repeat callbacks do nothing.
 */
package com.yy.yyplaysdk;

import android.view.animation.Animation;

class AnimationEndHandlerListener implements Animation.AnimationListener {

    final AnimationEndHandler animationEndHandler;

    AnimationEndHandlerListener(AnimationEndHandler animationEndHandler) {
        this.animationEndHandler = animationEndHandler;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        GameViewController.getInstance().onAnimationFinished();
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
