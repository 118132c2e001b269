package com.yy.yyplaysdk;

import android.view.View;

class PhoneLoginFragment$8
implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    PhoneLoginFragment$8(PhoneLoginFragment phoneLoginFragment) {
        this.fragment = phoneLoginFragment;
    }

    public void onClick(View view) {
        // Switches to account selection through the navigator.
        fragment.navigator.navigateTo(AccountSelectFragment.class);
    }
}
