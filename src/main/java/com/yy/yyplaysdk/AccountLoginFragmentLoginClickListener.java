/*
 * Handles the login button. It throttles repeated clicks through the fragment's last-click time,
 * checks the form, then starts the login and reports the click.
 */
package com.yy.yyplaysdk;

import android.view.View;

class AccountLoginFragmentLoginClickListener
implements View.OnClickListener {
    final AccountLoginFragment fragment;

    AccountLoginFragmentLoginClickListener(AccountLoginFragment accountLoginFragment) {
        this.fragment = accountLoginFragment;
    }

    public void onClick(View view) {
        long now = System.currentTimeMillis();
        // A click under 1000 ms after the previous one is dropped and still restarts the window.
        // Clicks at 0, 800 and 1600 ms: the last two are dropped, each 800 ms apart.
        if (now - AccountLoginFragment.getLastClickTime(fragment) < 1000) {
            AccountLoginFragment.setLastClickTime(fragment, now);
            return;
        }
        // An accepted click also stores its time, so the next click is measured from here.
        AccountLoginFragment.setLastClickTime(fragment, now);
        // Invalid input ends the click with no login and no report, but the click time is already
        // recorded.
        if (!AccountLoginFragment.validateInput(fragment)) {
            return;
        }
        // Login starts before the click is reported.
        AccountLoginFragment.login(fragment);
        StatsReporter.onLoginClick();
    }
}
