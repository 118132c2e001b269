package com.yy.yyplaysdk;

import android.view.View;

class ChangePasswordFragment$2 implements View.OnClickListener {
    final ChangePasswordFragment this$0;
    
    ChangePasswordFragment$2(final ChangePasswordFragment this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View view) {
        // Acts only when access$000 returns true. Otherwise the click is ignored.
        if (ChangePasswordFragment.access$000(this.this$0)) {
            ChangePasswordFragment.access$100(this.this$0);
        }
    }
}
