/*
 * Shows the stored logins of the fragment's game from LoginHistoryDao in a ListView. A click on an
 * entry hands that entry to AccountManager.loginWithHistory, with the account-select page as its
 * source.
 */
package com.yy.yyplaysdk;

import android.widget.ListView;

import com.yy.yyplaysdk.serversdk.module.account.SourceState;
import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

/**
 * The game's stored logins, newest first: picking one logs in with its credential.
 */
public class AccountSelectFragment extends BaseFragment implements ItemClickAdapter.OnItemClickListener {

    @Override
    protected int getLayoutId() {
        return ResourceIds.getLayoutId("yyml_fragment_account_select");
    }

    @Override
    protected boolean isCustomTitle() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(ResourceIds.getStringId("yyml_account_select_title"));
    }

    @Override
    protected void initViews() {
        ListView list = (ListView) rootView.findViewById(ResourceIds.getViewId("yyml_lv_accounts"));
        // gameId and rootView come from BaseFragment. The history list is read once here, when the
        // views are built.
        list.setAdapter(new ItemClickAdapter(getActivity(), LoginHistoryDao.getInstance().getHistory(gameId), this));
        // The close button finishes the host activity. The other-account text instead moves the
        // same host on to AccountLoginFragment through the fragment's navigator.
        rootView.findViewById(ResourceIds.getViewId("yyml_fragment_close")).setOnClickListener(new AccountSelectFragmentCloseClickListener(this));
        rootView.findViewById(ResourceIds.getViewId("yyml_tv_other_account")).setOnClickListener(v -> navigator.navigateTo(AccountLoginFragment.class));
    }

    @Override
    public void onItemClick(JLoginHistoryItem item) {
        AccountManager.getInstance().loginWithHistory(gameId, item, SourceState.AccountSelectPage);
    }
}
