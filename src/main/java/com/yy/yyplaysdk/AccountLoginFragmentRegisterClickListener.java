/*
 * Register button listener: it keeps the login fragment and, on click, asks that fragment's
 * navigator to show the register fragment.
 */
package com.yy.yyplaysdk;

import android.view.View;

class AccountLoginFragmentRegisterClickListener
implements View.OnClickListener {
    final AccountLoginFragment fragment;

    AccountLoginFragmentRegisterClickListener(AccountLoginFragment accountLoginFragment) {
        this.fragment = accountLoginFragment;
    }

    public void onClick(View view) {
        // Opens registration through the fragment's navigator.
        fragment.navigator.navigateTo(RegisterFragment.class);
    }
}
