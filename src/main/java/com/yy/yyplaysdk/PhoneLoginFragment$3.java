package com.yy.yyplaysdk;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneLoginFragment$3 implements TextWatcher {
    final PhoneLoginFragment this$0;
    
    PhoneLoginFragment$3(final PhoneLoginFragment this$0) {
        this.this$0 = this$0;
    }
    
    public void afterTextChanged(final Editable editable) {
    }
    
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    /**
     * On every change, this checks the full text from access$300, not charSequence.
     */
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        // setBeforeText runs before the enabled state is updated.
        PhoneLoginFragment.access$200(this.this$0).setBeforeText();
        // Both controls are always enabled or disabled together.
        if (InputValidator.isValid(PhoneLoginFragment.access$300(this.this$0).getText().toString())) {
            PhoneLoginFragment.access$200(this.this$0).setEnabled(true);
            PhoneLoginFragment.access$400(this.this$0).setEnabled(true);
        }
        else {
            PhoneLoginFragment.access$400(this.this$0).setEnabled(false);
            PhoneLoginFragment.access$200(this.this$0).setEnabled(false);
        }
    }
}
