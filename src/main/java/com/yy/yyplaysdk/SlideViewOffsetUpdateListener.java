/*
 * On each frame, sends the animator's current value and the fixed targetValue to
 * GameViewController.updatePosition. The animator must produce Integer values, since the cast
 * fails otherwise.
 */
package com.yy.yyplaysdk;

import android.animation.ValueAnimator;

class SlideViewOffsetUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    final SlideView slideView;
    final int targetValue;

    SlideViewOffsetUpdateListener(SlideView slideView, int targetValue) {
        this.slideView = slideView;
        this.targetValue = targetValue;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        GameViewController.getInstance().updatePosition(((Integer) animation.getAnimatedValue()).intValue(), targetValue);
    }
}
