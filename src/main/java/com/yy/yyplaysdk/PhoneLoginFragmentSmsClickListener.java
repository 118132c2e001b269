/*
 * Asks for an SMS code when the code button is clicked.
 */
package com.yy.yyplaysdk;

import android.view.View;

class PhoneLoginFragmentSmsClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;
    
    PhoneLoginFragmentSmsClickListener(final PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onClick(final View view) {
        // Acts only for a valid phone number. Otherwise the click is ignored.
        if (PhoneLoginFragment.isPhoneValid(fragment)) {
            PhoneLoginFragment.requestSmsCode(fragment);
        }
    }
}
