package com.yy.yyplaysdk;

import android.view.View;

class AccountLoginFragment$3
implements View.OnClickListener {
    final AccountLoginFragment fragment;

    AccountLoginFragment$3(AccountLoginFragment accountLoginFragment) {
        this.fragment = accountLoginFragment;
    }

    public void onClick(View view) {
        // Finishing the host activity closes the whole login flow.
        fragment.getActivity().finish();
    }
}
