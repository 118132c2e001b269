/*
 * Turns touch handling back on for the slide view when an animator ends, so SlideViewTouchListener
 * consumes events again.
 */
package com.yy.yyplaysdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideViewEndVisibilityListener extends AnimatorListenerAdapter {

    final SlideView slideView;

    SlideViewEndVisibilityListener(SlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SlideView.setTouchEnabled(slideView, true);
    }

}
