/*
 * Passes a click on the login button to the fragment's code check, which stops with a toast when
 * the code is empty.
 */
package com.yy.yyplaysdk;

import android.view.View;

class PhoneLoginFragmentLoginClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;
    
    PhoneLoginFragmentLoginClickListener(final PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onClick(final View view) {
        // The click is fully delegated, and the view argument is unused.
        PhoneLoginFragment.verifyCode(fragment);
    }
}
