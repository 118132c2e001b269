package com.yy.yyplaysdk;

import android.view.View;

class UserCenterFragment$1 implements View.OnClickListener {
    final UserCenterFragment this$0;
    
    UserCenterFragment$1(final UserCenterFragment this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View view) {
        // getCurrentUser() must be non-null, or this click throws NullPointerException.
        GameLauncher.launchGame(this.this$0.context, this.this$0.userInfo.getCurrentUser().uid);
    }
}
