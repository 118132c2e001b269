package com.yy.yyplaysdk;

import android.view.View;

class PhoneLoginFragment$1 implements View.OnClickListener {
    final PhoneLoginFragment this$0;
    
    PhoneLoginFragment$1(final PhoneLoginFragment this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View view) {
        // Resets the current tab's viewOrder to 0. The clicked view is not used.
        CharacterInputValidator.tabConfigs.get(CharacterInputValidator.currentTab).setValue("viewOrder", 0);
    }
}
