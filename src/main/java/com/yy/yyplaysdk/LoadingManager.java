/*
 * A singleton tracks the one overlay it added. show removes any earlier overlay, wraps a new
 * ProgressView in a full-size RelativeLayout, and adds that to the activity's content frame. hide
 * removes the overlay from whatever parent it has, and dismiss does the same as hide.
 */
package com.yy.yyplaysdk;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

/**
 * Shows one ProgressView in the middle of an activity while a request runs.
 */
public class LoadingManager {
    private static final LoadingManager instance = new LoadingManager();

    private RelativeLayout overlay;

    public static LoadingManager getInstance() {
        return instance;
    }

    /**
     * Shows text over activity, in place of a loading view shown before.
     */
    public void show(Activity activity, String text) {
        // Removing first keeps a single loading view even when show is called twice, also across
        // activities.
        hide();
        ProgressView progressView = new ProgressView(activity);
        progressView.setText(text);
        overlay = new RelativeLayout(activity);
        overlay.addView(progressView, ProgressView.LAYOUT_PARAMS);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(overlay,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void hide() {
        // With nothing shown, or with an overlay already gone from its parent, hide only clears
        // the field.
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    public void dismiss() {
        hide();
    }
}
