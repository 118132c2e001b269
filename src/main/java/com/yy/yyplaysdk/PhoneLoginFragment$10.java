package com.yy.yyplaysdk;

import android.view.View;

class PhoneLoginFragment$10
implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    PhoneLoginFragment$10(PhoneLoginFragment phoneLoginFragment) {
        this.fragment = phoneLoginFragment;
    }

    public void onClick(View view) {
        // The click is reported before navigating to registration.
        StatsReporter.onRegisterClick();
        fragment.navigator.navigateTo(RegisterFragment.class);
    }
}
