/*
 * Reports the register click and opens the registration screen.
 */
package com.yy.yyplaysdk;

import android.view.View;

class PhoneLoginFragmentRegisterClickListener
implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    PhoneLoginFragmentRegisterClickListener(PhoneLoginFragment phoneLoginFragment) {
        this.fragment = phoneLoginFragment;
    }

    public void onClick(View view) {
        // The click is reported before navigating to registration.
        StatsReporter.onRegisterClick();
        fragment.navigator.navigateTo(RegisterFragment.class);
    }
}
