/*
 * Fills the login form from a tapped login history row. The listener keeps the fragment and
 * reaches its account input, password input and account popup through the fragment's static
 * accessors, so it works only while those views exist. The order is reset, set text, refresh
 * state, then dismiss.
 */
package com.yy.yyplaysdk;

import android.view.View;
import android.widget.AdapterView;

import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

class AccountLoginFragmentHistoryItemClickListener
implements AdapterView.OnItemClickListener {
    final AccountLoginFragment fragment;

    AccountLoginFragmentHistoryItemClickListener(AccountLoginFragment accountLoginFragment) {
        this.fragment = accountLoginFragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Adapter items are login history rows.
        JLoginHistoryItem item = (JLoginHistoryItem)adapterView.getAdapter().getItem(position);
        String account = item.account;
        // Both inputs are reset before the chosen account is filled in.
        AccountLoginFragment.getAccountInput(fragment).resetInput();
        AccountLoginFragment.getPasswordInput(fragment).refreshState();
        AccountLoginFragment.getAccountInput(fragment).getEditText().setText(account);
        // The password field never receives the saved credential itself. A null or empty cookie
        // leaves it empty.
        if (item.cookie == null || item.cookie.length() <= 0) {
            AccountLoginFragment.getPasswordInput(fragment).getEditText().setText("");
        } else {
            // Placeholder text marking a saved credential
            AccountLoginFragment.getPasswordInput(fragment).getEditText().setText(AccountLoginFragment.SAVED_PASSWORD);
        }
        // The refresh runs after setText, so the account input reflects the filled-in account
        // rather than the empty state left by resetInput.
        AccountLoginFragment.getAccountInput(fragment).refreshState();
        // The password display is updated last, after its text is either emptied or set to the
        // placeholder.
        AccountLoginFragment.getPasswordInput(fragment).updateDisplay();
        // The account popup is dismissed last, after both fields are updated.
        AccountLoginFragment.getAccountPopup(fragment).dismiss();
    }
}
