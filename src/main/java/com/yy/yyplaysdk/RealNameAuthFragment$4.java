package com.yy.yyplaysdk;

import android.content.DialogInterface;

class RealNameAuthFragment$4 implements DialogInterface.OnClickListener {
    final RealNameAuthFragment this$0;
    
    RealNameAuthFragment$4(final RealNameAuthFragment this$0) {
        this.this$0 = this$0;
    }
    
    /**
     * Logs the account out or removes it, depending on access$1400, then always finishes the host
     * activity. getActivity() must be non-null here.
     */
    public void onClick(final DialogInterface dialogInterface, final int n) {
        if (RealNameAuthFragment.access$1400(this.this$0)) {
            AccountManager.getInstance().logout(this.this$0.account);
        }
        else {
            AccountManager.getInstance().remove(this.this$0.account);
        }
        this.this$0.getActivity().finish();
    }
}
