/*
 * Sends a click on the account select link to the account selection screen.
 */
package com.yy.yyplaysdk;

import android.view.View;

class PhoneLoginFragmentAccountSelectClickListener
implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    PhoneLoginFragmentAccountSelectClickListener(PhoneLoginFragment phoneLoginFragment) {
        this.fragment = phoneLoginFragment;
    }

    public void onClick(View view) {
        // Switches to account selection through the navigator.
        fragment.navigator.navigateTo(AccountSelectFragment.class);
    }
}
