/*
 * Routes clicks on the five entries of RealNameAuthFragment to their actions, comparing the
 * clicked view by reference against the fragment's fields, read through its static getters.
 */
package com.yy.yyplaysdk;

import android.view.View;

class RealNameAuthFragmentClickListener implements View.OnClickListener {
    final RealNameAuthFragment fragment;
    
    RealNameAuthFragmentClickListener(final RealNameAuthFragment fragment) {
        this.fragment = fragment;
    }
    
    /**
     * Dispatches by view identity. Checks run in order and the first match wins, so a view
     * returned by two accessors triggers only the earlier action. Clicks on any other view do
     * nothing.
     */
    public void onClick(final View view) {
        // Reference comparison means only the exact views initViews registered trigger an action;
        // a recreated view would match none.
        if (RealNameAuthFragment.getChangePasswordView(fragment) == view) {
            RealNameAuthFragment.showChangePassword(fragment);
            return;
        }
        if (RealNameAuthFragment.getRealNameView(fragment) == view) {
            RealNameAuthFragment.showRealName(fragment);
            return;
        }
        if (RealNameAuthFragment.getNoticeView(fragment) == view) {
            RealNameAuthFragment.openNotices(fragment);
            return;
        }
        if (RealNameAuthFragment.getCustomerServiceView(fragment) == view) {
            RealNameAuthFragment.openCustomerService(fragment);
            return;
        }
        if (RealNameAuthFragment.getLogoutView(fragment) == view) {
            RealNameAuthFragment.confirmLogout(fragment);
        }
    }
}
