/*
 * Routes touches on the slide view to SlideView's static handlers while touch is enabled. Down,
 * move, and up or cancel are consumed. Other actions, and every event while touch is disabled,
 * return false so the view's normal handling gets them; SlideViewEndVisibilityListener turns touch
 * back on.
 */
package com.yy.yyplaysdk;

import android.annotation.SuppressLint;
import android.view.MotionEvent;
import android.view.View;

class SlideViewTouchListener implements View.OnTouchListener {

    final SlideView slideView;

    SlideViewTouchListener(SlideView slideView) {
        this.slideView = slideView;
    }

    @SuppressLint("ClickableViewAccessibility")
    @SuppressWarnings("checkstyle:FallThrough")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(SlideView.isTouchEnabled(slideView)) {
            // getActionMasked strips the pointer index, so a second finger arrives as
            // ACTION_POINTER_DOWN or UP and falls through to false.
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    SlideView.onTouchDown(slideView, event);
                    return true;
                case MotionEvent.ACTION_UP:
                // Cancel is handled like up, so a drag that a parent takes over still finishes
                // through onTouchUp.
                case MotionEvent.ACTION_CANCEL:
                    SlideView.onTouchUp(slideView, event);
                    return true;
                case MotionEvent.ACTION_MOVE:
                    SlideView.onTouchMove(slideView, event);
                    return true;
            }
        }

        return false;
    }

}
