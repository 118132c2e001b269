/*
 * Submit button listener that lets a password change go out only after the fragment's input checks
 * pass.
 */
package com.yy.yyplaysdk;

import android.view.View;

class ChangePasswordFragmentSubmitClickListener implements View.OnClickListener {
    /**
     * Held so the static helpers can reach the fragment's inputs and session.
     */
    final ChangePasswordFragment fragment;
    
    ChangePasswordFragmentSubmitClickListener(final ChangePasswordFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onClick(final View view) {
        // Acts only for valid input. Otherwise the click is ignored.
        if (ChangePasswordFragment.validateInput(fragment)) {
            ChangePasswordFragment.changePassword(fragment);
        }
    }
}
