/*
 * Click listener for the login screen's close control: it keeps the fragment it serves and, on
 * click, finishes that fragment's activity.
 */
package com.yy.yyplaysdk;

import android.view.View;

class AccountLoginFragmentCloseClickListener
implements View.OnClickListener {
    final AccountLoginFragment fragment;

    AccountLoginFragmentCloseClickListener(AccountLoginFragment accountLoginFragment) {
        this.fragment = accountLoginFragment;
    }

    public void onClick(View view) {
        // Finishing the host activity closes the whole login flow.
        fragment.getActivity().finish();
    }
}
