package com.yy.yyplaysdk;

import android.view.View;

class RealNameExitDialog$1 implements View.OnClickListener {
    final RealNameExitDialog this$0;
    
    RealNameExitDialog$1(final RealNameExitDialog this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View view) {
        GameLauncher.launchGame(this.this$0.context, AppSession.get(SdkContext.getInstance().gameId).getCurrentUser().uid);
    }
}
