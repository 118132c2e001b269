/*
 * Calls the slide view's onSlideEnd when a property animator ends. Android also calls
 * onAnimationEnd after cancel(), so it runs then too.
 */
package com.yy.yyplaysdk;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class SlideViewAnimatorEndListener extends AnimatorListenerAdapter {

    final SlideView slideView;

    SlideViewAnimatorEndListener(SlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        slideView.onSlideEnd();
    }

}
