/*
 * A singleton keeps at most one bubble view. attach adds it to the activity's content frame only
 * when an activity is resumed, a session is set and the user has not opted out. detach removes it
 * on pause, on destroy or on opt-out. show and onResume both try attach, so the bubble appears
 * whichever of them comes last. hide moves the live view to fadingView so it can fade while
 * slideView is free again, and the last position survives detach through left and top.
 */
package com.yy.yyplaysdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * The float bubble on the game's screen: it shows after a login while the game activity is
 * resumed, and its click opens the user center of the logged-in session. The plug-in's
 * lifecycle calls reach it through DwSuperPlatform.
 */
public class GameViewController {
    private static final GameViewController instance = new GameViewController();

    private final AnimationEndHandler fadeHandler = new AnimationEndHandler();
    private Activity activity;
    private AppSession session;
    private SlideView slideView;
    private SlideView fadingView;
    private boolean neverRemind;
    private int left;
    /**
     * -1 marks a position never set, so the first attach places the bubble a third of the screen
     * height down.
     */
    private int top = -1;

    public static GameViewController getInstance() {
        return instance;
    }

    /**
     * A login of session succeeded: its bubble shows on the game activity.
     */
    public void show(AppSession session) {
        this.session = session;
        attach();
    }

    /**
     * The login ended: the bubble fades away, on the main thread whichever thread ends the login.
     */
    public void hide() {
        // Views may only be touched on the main thread, so a call from any other thread is
        // reposted to the main looper and reruns there.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::hide);
            return;
        }
        session = null;
        if (slideView != null) {
            // Kept in fadingView so onAnimationFinished can remove it after the fade, while
            // slideView is free for a new bubble.
            fadingView = slideView;
            slideView = null;
            fadeHandler.fadeOut(fadingView);
        }
    }

    public void onResume(Activity activity) {
        this.activity = activity;
        attach();
    }

    public void onPause(Activity activity) {
        detach();
    }

    public void onDestroy(Activity activity) {
        detach();
        // A newer activity may resume before the old one is destroyed; only a matching activity
        // clears the reference, so the newer one is kept.
        if (this.activity == activity) {
            this.activity = null;
        }
    }

    /**
     * The user asked not to be shown the bubble again.
     */
    public void setNeverRemind() {
        neverRemind = true;
        // neverRemind is never cleared in this class, so every later attach returns early for the
        // rest of the process.
        detach();
    }

    /**
     * The session the bubble's click opens the user center for.
     */
    public AppSession getClickTarget() {
        return session;
    }

    /**
     * Puts the bubble's frame at x, y of the game screen, kept inside it.
     */
    void updatePosition(int x, int y) {
        if (slideView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) slideView.getParent();
        // Before the first layout the parent width is 0 and the values are used unclamped.
        // Example: with a parent 1080 wide and a bubble 120 wide, x 2000 gives min(2000, 960) =
        // 960, and x -50 gives 0.
        if (parent.getWidth() > 0) {
            x = Math.max(0, Math.min(x, parent.getWidth() - slideView.getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - slideView.getHeight()));
        }
        // Kept so that a bubble re-created by a later attach reappears where it was dragged.
        left = x;
        top = y;
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) slideView.getLayoutParams();
        params.leftMargin = x;
        params.topMargin = y;
        slideView.requestLayout();
    }

    void onAnimationFinished() {
        // When the fading view no longer has a parent, only the field is cleared.
        if (fadingView != null && fadingView.getParent() != null) {
            ((ViewGroup) fadingView.getParent()).removeView(fadingView);
        }
        fadingView = null;
    }

    private void attach() {
        // The slideView check keeps the bubble single: an onResume after show does not add a
        // second one.
        if (activity == null || session == null || neverRemind || slideView != null) {
            return;
        }
        slideView = new SlideView(activity);
        // The handler is chosen when the click happens, from the session passed in, so a
        // verification finished after the bubble appeared takes effect on the next click.
        slideView.bubble.config.clickHandler = target -> (isVerified(target) ? new ChangePasswordTabClickHandler() : new RealNameTabClickHandler()).onClick(target);
        if (top < 0) {
            // Example: a display 1920 pixels high puts the bubble 640 pixels from the top.
            top = activity.getResources().getDisplayMetrics().heightPixels / 3;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = left;
        params.topMargin = top;
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(slideView, params);
        slideView.onSlideEnd();
    }

    // An unverified account is led to the real-name tab, a verified one to the first tab.
    private static boolean isVerified(AppSession session) {
        // Only authStatus 1 counts; a session with no auth info counts as not verified.
        return session.getRealNameAuthInfo() != null && session.getRealNameAuthInfo().getAuthStatus() == 1;
    }

    private void detach() {
        if (slideView != null && slideView.getParent() != null) {
            ((ViewGroup) slideView.getParent()).removeView(slideView);
        }
        // The field is cleared even when the view had no parent, so the next attach builds a fresh
        // bubble.
        slideView = null;
    }
}
