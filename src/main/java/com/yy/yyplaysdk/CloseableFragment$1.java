package com.yy.yyplaysdk;

import android.view.View;

class CloseableFragment$1 implements View.OnClickListener {
    final CloseableFragment this$0;
    
    CloseableFragment$1(final CloseableFragment this$0) {
        this.this$0 = this$0;
    }
    
    public void onClick(final View view) {
        // Finishes the whole host activity, not just this fragment.
        this.this$0.getActivity().finish();
    }
}
