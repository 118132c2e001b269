/*
 * Positive-button handler of RealNameAuthFragment's logout dialog. It ends or forgets the
 * fragment's account through AccountManager, then closes the screen's activity.
 */
package com.yy.yyplaysdk;

import android.content.DialogInterface;

class RealNameAuthFragmentLogoutListener implements DialogInterface.OnClickListener {
    final RealNameAuthFragment fragment;
    
    RealNameAuthFragmentLogoutListener(final RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * Logs the account out or removes it, depending on isLoggedIn, then always finishes the host
     * activity. getActivity() must be non-null here.
     */
    public void onClick(final DialogInterface dialogInterface, final int n) {
        if (RealNameAuthFragment.isLoggedIn(fragment)) {
            // Both branches act on the fragment's account field, the login item captured in
            // initViews.
            AccountManager.getInstance().logout(fragment.account);
        }
        else {
            AccountManager.getInstance().remove(fragment.account);
        }
        fragment.getActivity().finish();
    }
}
