/*
 * Opens the help page for the current game when the help link is clicked.
 */
package com.yy.yyplaysdk;

import android.view.View;

class PhoneLoginFragmentHelpClickListener
implements View.OnClickListener {
    final PhoneLoginFragment fragment;

    PhoneLoginFragmentHelpClickListener(PhoneLoginFragment phoneLoginFragment) {
        this.fragment = phoneLoginFragment;
    }

    public void onClick(View view) {
        PhoneNumberHelper phoneNumberHelper = new PhoneNumberHelper(fragment.getActivity());
        // Both branches open the help page with gameId and 0L, so the phone-number lookup does not
        // change the result.
        if (phoneNumberHelper.getPhoneNumber() != null) {
            GameLauncher.openHelpPage(fragment.gameId, 0L);
            return;
        }
        GameLauncher.openHelpPage(fragment.gameId, 0L);
    }
}
