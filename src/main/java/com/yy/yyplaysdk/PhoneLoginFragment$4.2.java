package com.yy.yyplaysdk;

import android.view.View;

class PhoneLoginFragment$4
implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    PhoneLoginFragment$4(PhoneLoginFragment phoneLoginFragment) {
        this.fragment = phoneLoginFragment;
    }

    public void onClick(View view) {
        // The click is reported before navigating to registration.
        StatsReporter.onRegisterClick();
        fragment.navigator.navigateTo(RegisterFragment.class);
    }
}
