/*
 * Click listener for the close button of AccountSelectFragment. It keeps the fragment it was made
 * for and, on click, finishes that fragment's activity.
 */
package com.yy.yyplaysdk;

import android.view.View;

class AccountSelectFragmentCloseClickListener
implements View.OnClickListener {
    final AccountSelectFragment fragment;

    AccountSelectFragmentCloseClickListener(AccountSelectFragment accountSelectFragment) {
        this.fragment = accountSelectFragment;
    }

    public void onClick(View view) {
        // Finishing the host activity closes the whole flow.
        fragment.getActivity().finish();
    }
}
