/*
 * On each animation frame, passes the animator's current value to SlideView.applyAnimatedValue.
 * The animator must produce floats, or the cast to Float throws ClassCastException.
 */
package com.yy.yyplaysdk;

import android.animation.ValueAnimator;

class SlideViewFloatUpdateListener implements ValueAnimator.AnimatorUpdateListener{

    final SlideView slideView;

    SlideViewFloatUpdateListener(SlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        SlideView.applyAnimatedValue(slideView, (Float) animation.getAnimatedValue());
    }

}
