package com.yy.yyplaysdk;

import android.view.View;

class AccountLoginFragment$2
implements View.OnClickListener {
    final AccountLoginFragment fragment;

    AccountLoginFragment$2(AccountLoginFragment accountLoginFragment) {
        this.fragment = accountLoginFragment;
    }

    public void onClick(View view) {
        // Opens registration through the fragment's navigator.
        fragment.navigator.navigateTo(RegisterFragment.class);
    }
}
