/*
 * Keeps the SMS code and login buttons in step with the phone field. Each edit resets the code
 * button's text and then enables both buttons for a valid number, or disables both otherwise.
 */
package com.yy.yyplaysdk;

import android.text.Editable;
import android.text.TextWatcher;

class PhoneLoginFragmentPhoneWatcher implements TextWatcher {
    final PhoneLoginFragment fragment;
    
    PhoneLoginFragmentPhoneWatcher(final PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }
    
    public void afterTextChanged(final Editable editable) {
    }
    
    public void beforeTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
    }
    
    /**
     * On every change, this checks the full text of the phone input, not charSequence.
     */
    public void onTextChanged(final CharSequence charSequence, final int n, final int n2, final int n3) {
        // setBeforeText runs before the enabled state is updated.
        PhoneLoginFragment.getSmsButton(fragment).setBeforeText();
        // Both controls are always enabled or disabled together.
        if (InputValidator.isValid(PhoneLoginFragment.getPhoneInput(fragment).getText().toString())) {
            PhoneLoginFragment.getSmsButton(fragment).setEnabled(true);
            PhoneLoginFragment.getLoginButton(fragment).setEnabled(true);
        }
        else {
            PhoneLoginFragment.getLoginButton(fragment).setEnabled(false);
            PhoneLoginFragment.getSmsButton(fragment).setEnabled(false);
        }
    }
}
