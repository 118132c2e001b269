/*
 * Click handler that launches the game with the dialog's context for the current user of the
 * session held for SdkContext's game id.
 */
package com.yy.yyplaysdk;

import android.view.View;

class RealNameExitDialogEnterGameClickListener implements View.OnClickListener {
    final RealNameExitDialog dialog;
    
    RealNameExitDialogEnterGameClickListener(final RealNameExitDialog dialog) {
        this.dialog = dialog;
    }
    
    public void onClick(final View view) {
        GameLauncher.launchGame(this.dialog.context, AppSession.get(SdkContext.getInstance().gameId).getCurrentUser().uid);
    }
}
