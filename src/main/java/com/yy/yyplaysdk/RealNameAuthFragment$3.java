package com.yy.yyplaysdk;

import android.view.View;

class RealNameAuthFragment$3 implements View.OnClickListener {
    final RealNameAuthFragment this$0;
    
    RealNameAuthFragment$3(final RealNameAuthFragment this$0) {
        this.this$0 = this$0;
    }
    
    /**
     * Dispatches by view identity. Checks run in order and the first match wins, so a view
     * returned by two accessors triggers only the earlier action. Clicks on any other view do
     * nothing.
     */
    public void onClick(final View view) {
        final View firstView = RealNameAuthFragment.access$400(this.this$0);
        if (firstView == view) {
            RealNameAuthFragment.access$500(this.this$0);
            return;
        }
        if (RealNameAuthFragment.access$600(this.this$0) == view) {
            RealNameAuthFragment.access$700(this.this$0);
            return;
        }
        if (RealNameAuthFragment.access$800(this.this$0) == view) {
            RealNameAuthFragment.access$900(this.this$0);
            return;
        }
        if (RealNameAuthFragment.access$1000(this.this$0) == view) {
            RealNameAuthFragment.access$1100(this.this$0);
            return;
        }
        if (RealNameAuthFragment.access$1200(this.this$0) == view) {
            RealNameAuthFragment.access$1300(this.this$0);
        }
    }
}
