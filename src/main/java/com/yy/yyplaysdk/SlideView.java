/*
 * A floating bubble frame that holds a BubbleView child. The touch listener drives the static
 * onTouchDown, onTouchMove and onTouchUp hooks, which share the down position, the start margins
 * and the moved flag. While dragging, the position goes to GameViewController.updatePosition. The
 * snap to a side turns touch off until it ends. A delayed hideHalf runnable, cancelled on every
 * touch down, then slides the bubble half past its side and fades it.
 */
package com.yy.yyplaysdk;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

import java.util.concurrent.Callable;

/**
 * The bubble's frame on the game screen. Dragging moves it, letting go slides it to the nearer
 * side, and a while later half of the bubble hides beyond that edge; a touch brings it back.
 */
class SlideView extends FrameLayout {
    /**
     * Bubble width and height: 48 dp converted to pixels once, when the class loads.
     */
    static final int SLIDE_WIDTH = ViewUtils.dpToPx(AppContextHolder.context, 48);
    /**
     * Milliseconds from the end of a slide until half of the bubble hides.
     */
    private static final long HIDE_DELAY = 3000L;

    final BubbleView bubble;
    private final int touchSlop;
    /**
     * Kept in one field so that removeCallbacks cancels the exact runnable posted before; a fresh
     * method reference would be a different object and would not match.
     */
    private final Runnable hideHalf = this::hideHalf;
    /**
     * Cleared when the snap starts; other code reads it through isTouchEnabled and restores it
     * through setTouchEnabled.
     */
    private boolean touchEnabled = true;
    /**
     * Becomes true once the finger passes touchSlop from the down point; on up it decides between
     * a click and a drag.
     */
    private boolean moved;
    /**
     * The side chosen by the last snap; it starts true, so a half-hide before any snap goes to the
     * left.
     */
    private boolean onLeft = true;
    private float downX;
    private float downY;
    /**
     * Frame margins at touch down; a drag adds the finger's total offset to these.
     */
    private int startLeft;
    private int startTop;

    SlideView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        bubble = new BubbleView(context);
        bubble.setOnTouchListener(new SlideViewTouchListener(this));
        addView(bubble, new LayoutParams(SLIDE_WIDTH, SLIDE_WIDTH));
    }

    static boolean isTouchEnabled(SlideView view) {
        return view.touchEnabled;
    }

    static void setTouchEnabled(SlideView view, boolean enabled) {
        view.touchEnabled = enabled;
    }

    /**
     * The bubble's margins inside the frame: non-zero while half of it is hidden.
     */
    static ViewGroup.MarginLayoutParams getSlideParams(SlideView view) {
        return (ViewGroup.MarginLayoutParams) view.bubble.getLayoutParams();
    }

    static void applyAnimatedValue(SlideView view, Float alpha) {
        view.bubble.setAlpha(alpha);
    }

    static void onTouchDown(SlideView view, MotionEvent event) {
        // Cancels a pending half-hide, so a touch during the delay keeps the bubble whole.
        view.removeCallbacks(view.hideHalf);
        view.moved = false;
        view.downX = event.getRawX();
        view.downY = event.getRawY();
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        view.startLeft = params.leftMargin;
        view.startTop = params.topMargin;
        // A non-zero bubble margin means it is half hidden; it slides back to 0 and fades from 0.5
        // to full alpha.
        if (getSlideParams(view).leftMargin != 0) {
            view.slideBubble(0, new SlideViewResetCallable(view));
            view.fade(0.5f, 1f);
        }
    }

    static void onTouchMove(SlideView view, MotionEvent event) {
        float dx = event.getRawX() - view.downX;
        float dy = event.getRawY() - view.downY;
        // Example: with touchSlop 16, a move of dx 9 and dy 12 is 15 away and ignored, while dx 12
        // and dy 16 is 20 and starts the drag. After that, smaller offsets move the frame too.
        if (!view.moved && Math.hypot(dx, dy) < view.touchSlop) {
            return;
        }
        view.moved = true;
        // Each move uses the start margins plus the total raw offset since down, so error does not
        // build up from move to move.
        GameViewController.getInstance().updatePosition(view.startLeft + (int) dx, view.startTop + (int) dy);
    }

    /**
     * Without a drag the touch is a click on the bubble; after one the frame slides to the
     * nearer side.
     */
    static void onTouchUp(SlideView view, MotionEvent event) {
        if (!view.moved) {
            // A tap performs the bubble's click and restarts the half-hide timer without snapping.
            view.bubble.performClick();
            view.onSlideEnd();
            return;
        }
        view.slideToSide();
    }

    /**
     * The frame rests at a side: half of the bubble hides after HIDE_DELAY.
     */
    void onSlideEnd() {
        // Removing first keeps one pending hide, so each new end pushes the hide back rather than
        // adding a second one.
        removeCallbacks(hideHalf);
        postDelayed(hideHalf, HIDE_DELAY);
    }

    private void slideToSide() {
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) getLayoutParams();
        int parentWidth = ((ViewGroup) getParent()).getWidth();
        // The frame's centre picks the side. Example: parent 1080, frame 144 and left margin 400
        // give a centre of 472, below 540, so the frame snaps to 0. A margin of 500 gives 572, so
        // it snaps to 936.
        onLeft = params.leftMargin + getWidth() / 2 < parentWidth / 2;
        ValueAnimator animator = ValueAnimator.ofInt(params.leftMargin, onLeft ? 0 : parentWidth - getWidth());
        animator.setDuration(200);
        if (onLeft) {
            // Each side has its own update and end listeners; both kinds receive the top margin at
            // release.
            animator.addUpdateListener(new SlideViewOffsetUpdateListener(this, params.topMargin));
            animator.addListener(new SlideViewAnimatorEndListener(this));
        } else {
            animator.addUpdateListener(new SlideViewOffsetUpdateListenerAlt(this, params.topMargin));
            animator.addListener(new SlideViewAnimatorEndListenerAlt(this));
        }
        animator.addListener(new SlideViewEndVisibilityListener(this));
        // Touch is off during the 200 ms snap; setTouchEnabled is the way to turn it back on.
        touchEnabled = false;
        animator.start();
    }

    private void hideHalf() {
        if (onLeft) {
            // Half the bubble width outward, negative on the left and positive on the right; the
            // matching callable sets the margins when the slide ends.
            slideBubble(-SLIDE_WIDTH / 2, new SlideViewNegativeOffsetCallable(this));
        } else {
            slideBubble(SLIDE_WIDTH / 2, new SlideViewPositiveOffsetCallable(this));
        }
        fade(1f, 0.5f);
    }

    /**
     * Moves the bubble to offset x inside the frame; callable sets its margins there at the end.
     */
    private void slideBubble(int x, Callable callable) {
        // A TranslateAnimation moves only the drawing and not the layout, so the distance is
        // measured from the current margin and the callable fixes the real margins at the end.
        TranslateAnimation animation = new TranslateAnimation(0, x - getSlideParams(this).leftMargin, 0, 0);
        animation.setDuration(200);
        animation.setAnimationListener(new SlideViewAnimationEndListener(this, callable));
        bubble.startAnimation(animation);
    }

    private void fade(float from, float to) {
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(200);
        animator.addUpdateListener(new SlideViewFloatUpdateListener(this));
        animator.start();
    }
}
