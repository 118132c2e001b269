/*
 * Moves the slide layout params left by half of SLIDE_WIDTH and clears the right margin. With
 * integer division, 100 or 101 both give leftMargin -50.
 */
package com.yy.yyplaysdk;

import java.util.concurrent.Callable;

class SlideViewNegativeOffsetCallable implements Callable {

    final SlideView slideView;

    SlideViewNegativeOffsetCallable(SlideView slideView) {
        this.slideView = slideView;
    }

    @Override
    public Object call() throws Exception {
        SlideView.getSlideParams(slideView).leftMargin = -(SlideView.SLIDE_WIDTH / 2);
        SlideView.getSlideParams(slideView).rightMargin = 0;
        return null;
    }

}
