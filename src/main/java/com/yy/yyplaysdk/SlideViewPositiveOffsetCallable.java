/*
 * Sets leftMargin to half of SLIDE_WIDTH and rightMargin to its negation. For example, 100 gives
 * left 50 and right -50, a shift to the right.
 */
package com.yy.yyplaysdk;

import java.util.concurrent.Callable;

class SlideViewPositiveOffsetCallable implements Callable {

    final SlideView slideView;

    SlideViewPositiveOffsetCallable(SlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public Object call() throws Exception {
        SlideView.getSlideParams(slideView).leftMargin = SlideView.SLIDE_WIDTH / 2;
        SlideView.getSlideParams(slideView).rightMargin = -SlideView.getSlideParams(slideView).leftMargin;
        return null;
    }

}
