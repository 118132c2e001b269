/*
 * Sets both slide margins back to zero, undoing either offset callable; like them, it only changes
 * the layout params object.
 */
package com.yy.yyplaysdk;

import java.util.concurrent.Callable;

class SlideViewResetCallable implements Callable {

    final SlideView slideView;

    SlideViewResetCallable(SlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public Object call() throws Exception {
        SlideView.getSlideParams(slideView).leftMargin = 0;
        SlideView.getSlideParams(slideView).rightMargin = 0;
        return null;
    }

}
