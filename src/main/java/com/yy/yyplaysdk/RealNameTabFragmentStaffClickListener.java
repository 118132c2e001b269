/*
 * Opens the staff service screen for the owning fragment's game, passing the uid of the logged-in
 * user read from the fragment's session.
 */
package com.yy.yyplaysdk;

import android.view.View;

class RealNameTabFragmentStaffClickListener
implements View.OnClickListener {
    final RealNameTabFragment fragment;

    RealNameTabFragmentStaffClickListener(RealNameTabFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The login item is dereferenced, so this click needs a session that holds one.
     */
    public void onClick(View view) {
        GameLauncher.openStaffService(fragment.gameId, fragment.userSession.getLoginItem().uid);
    }
}
