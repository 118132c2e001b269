package com.yy.yyplaysdk;

import android.view.View;

class AccountSelectFragment$1
implements View.OnClickListener {
    final AccountSelectFragment fragment;

    AccountSelectFragment$1(AccountSelectFragment accountSelectFragment) {
        this.fragment = accountSelectFragment;
    }

    public void onClick(View view) {
        // Finishing the host activity closes the whole flow.
        fragment.getActivity().finish();
    }
}
