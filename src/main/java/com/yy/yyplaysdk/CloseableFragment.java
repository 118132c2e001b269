/*
 * Adds a close view to BaseFragment screens. It is wired in onViewCreated, which runs after
 * onCreateView has inflated the layout and run initViews.
 */
package com.yy.yyplaysdk;

import android.os.Bundle;
import android.view.View;

/**
 * A screen with a close view ("yyml_fragment_close") that closes the whole host activity.
 */
public abstract class CloseableFragment extends BaseFragment {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        View closeView = view.findViewById(ResourceIds.id("yyml_fragment_close"));
        // Layouts without the close view are left as they are.
        if (closeView != null) {
            closeView.setOnClickListener(new CloseableFragmentCloseClickListener(this));
        }
    }
}
