/*
 * Back click for phone login when it is opened as a user center tab. The current tab must have an
 * entry in tabConfigs, or get returns null and setValue throws NullPointerException.
 */
package com.yy.yyplaysdk;

import android.view.View;

class PhoneLoginFragmentBackClickListener implements View.OnClickListener {
    final PhoneLoginFragment fragment;
    
    PhoneLoginFragmentBackClickListener(final PhoneLoginFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onClick(final View view) {
        // Resets the current tab's viewOrder to 0. The clicked view is not used.
        CharacterInputValidator.tabConfigs.get(CharacterInputValidator.currentTab).setValue("viewOrder", 0);
    }
}
