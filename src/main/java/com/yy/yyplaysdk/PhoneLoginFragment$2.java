package com.yy.yyplaysdk;

import android.view.View;

class PhoneLoginFragment$2 implements View.OnClickListener {
    final PhoneLoginFragment this$0;
    
    PhoneLoginFragment$2(final PhoneLoginFragment this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View view) {
        // Acts only when access$000 returns true. Otherwise the click is ignored.
        if (PhoneLoginFragment.access$000(this.this$0)) {
            PhoneLoginFragment.access$100(this.this$0);
        }
    }
}
