/*
 * Runs a given Callable when a view animation ends; SlideView uses it with the callables that
 * reposition its slide margins.
 */
package com.yy.yyplaysdk;

import android.view.animation.Animation;

import java.util.concurrent.Callable;

class SlideViewAnimationEndListener implements Animation.AnimationListener {

    final SlideView slideView;
    final Callable callable;

    SlideViewAnimationEndListener(SlideView slideView, Callable callable) {
        this.slideView = slideView;
        this.callable = callable;
    }

    @Override
    public void onAnimationStart(Animation animation) {}

    @Override
    public void onAnimationEnd(Animation animation) {
        // Any exception from call() is caught and printed, so it never escapes the animation
        // callback.
        try {
            callable.call();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {}
}
