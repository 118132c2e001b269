/*
 * Draws the float bubble as a round, tinted button sized by SlideView.SLIDE_WIDTH and hands its
 * taps to BubbleViewClickListener.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.view.View;

/**
 * The float bubble: a round button whose click goes to its config's handler with the
 * controller's click target.
 */
class BubbleView extends View {
    /**
     * clickHandler stays null until someone sets it on this config.
     */
    final Config config = new Config();

    BubbleView(Context context) {
        super(context);
        // A corner radius of half the slide width makes the background round when the view is
        // SLIDE_WIDTH across.
        ViewUtils.setBackground(this, ViewUtils.createRoundRectDrawable(0xCCFF8A00, SlideView.SLIDE_WIDTH / 2f));
        setOnClickListener(new BubbleViewClickListener(this));
    }

    /**
     * A slide animation ends after its callable moved the margins: lay the bubble out anew.
     */
    @Override
    protected void onAnimationEnd() {
        super.onAnimationEnd();
        requestLayout();
    }

    static class Config {
        LengthInputValidator.ClickHandler clickHandler;
    }
}
