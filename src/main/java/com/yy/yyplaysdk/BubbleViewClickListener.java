/*
 * Whatever view was clicked, hands the GameViewController's current click target to the click
 * handler stored in the bubble view's config.
 */
package com.yy.yyplaysdk;

import android.view.View;

class BubbleViewClickListener implements View.OnClickListener {

    final BubbleView bubbleView;

    BubbleViewClickListener(BubbleView bubbleView) {
        this.bubbleView = bubbleView;
    }

    @Override
    public void onClick(View v) {
        bubbleView.config.clickHandler.onClick(GameViewController.getInstance().getClickTarget());
    }

}
