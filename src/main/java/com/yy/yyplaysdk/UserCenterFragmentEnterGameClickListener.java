/*
 * Click handler of the user center's enter-game button. It reads the fragment's fields at click
 * time, so it uses whichever user is current when the button is pressed.
 */
package com.yy.yyplaysdk;

import android.view.View;

class UserCenterFragmentEnterGameClickListener implements View.OnClickListener {
    final UserCenterFragment fragment;
    
    UserCenterFragmentEnterGameClickListener(final UserCenterFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onClick(final View view) {
        // getCurrentUser() must be non-null, or this click throws NullPointerException.
        GameLauncher.launchGame(fragment.context, fragment.userInfo.getCurrentUser().uid);
    }
}
