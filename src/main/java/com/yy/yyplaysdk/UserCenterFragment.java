/*
 * Account screen built on CloseableFragment hooks: a fixed layout and title, the current user's
 * account shown in a text view, and an enter-game button.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.widget.TextView;

/**
 * The user center's account tab: the current user's account, and the way back into the game
 * for that user.
 */
public class UserCenterFragment extends CloseableFragment {
    Context context;
    AppSession userInfo;

    @Override
    protected int getLayoutId() {
        return ResourceIds.getLayoutId("yyml_fragment_user_center");
    }

    @Override
    protected boolean isCustomTitle() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "\u8d26\u53f7\u4fe1\u606f";
    }

    @Override
    protected void initViews() {
        context = getActivity();
        // context and userInfo are package fields that the click listener reads at click time;
        // session must already have a current user here, or setText throws.
        userInfo = session;
        ((TextView) rootView.findViewById(ResourceIds.getViewId("yyml_tv_uc_account"))).setText(userInfo.getCurrentUser().account);
        rootView.findViewById(ResourceIds.getViewId("yyml_btn_uc_enter_game")).setOnClickListener(new UserCenterFragmentEnterGameClickListener(this));
    }
}
