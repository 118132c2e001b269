package com.yy.yyplaysdk;

import android.view.View;

class PhoneLoginFragment$4 implements View.OnClickListener {
    final PhoneLoginFragment this$0;
    
    PhoneLoginFragment$4(final PhoneLoginFragment this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View view) {
        // The click is fully delegated, and the view argument is unused.
        PhoneLoginFragment.access$500(this.this$0);
    }
}
