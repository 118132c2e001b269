package com.yy.yyplaysdk;

import android.view.View;

class FragmentThree$4
implements View.OnClickListener {
    final FragmentThree fragment;

    FragmentThree$4(FragmentThree fragmentThree) {
        this.fragment = fragmentThree;
    }

    /**
     * The login item is dereferenced, so this click needs a session that holds one.
     */
    public void onClick(View view) {
        GameLauncher.openStaffService(fragment.gameId, fragment.userSession.getLoginItem().uid);
    }
}
