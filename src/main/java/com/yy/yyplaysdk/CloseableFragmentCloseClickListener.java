/*
 * Close-view listener that, unlike BaseFragment.close, skips the back stack and ends the host.
 */
package com.yy.yyplaysdk;

import android.view.View;

class CloseableFragmentCloseClickListener implements View.OnClickListener {
    final CloseableFragment fragment;
    
    CloseableFragmentCloseClickListener(final CloseableFragment fragment) {
        this.fragment = fragment;
    }
    
    public void onClick(final View view) {
        // Finishes the whole host activity, not just this fragment.
        fragment.getActivity().finish();
    }
}
