/*
 * Wires the change-password screen. initViews binds the two inputs and the submit button. The
 * submit listener runs validateInput and then changePassword. ChangePasswordFragmentCallback
 * reports the result. The two static helpers take the fragment explicitly so that the separate
 * listener class can call them.
 */
package com.yy.yyplaysdk;

import android.text.TextUtils;
import android.widget.EditText;

import com.yy.yyplaysdk.serversdk.module.db.tables.JLoginHistoryItem;

/**
 * The user center's change-password tab: the old password and a new one of at least 6
 * characters. A change voids the login's credential, so the account is signed out after it.
 */
public class ChangePasswordFragment extends BaseFragment {
    private EditText oldPasswordInput;
    private LengthInputValidator newPasswordInput;

    @Override
    protected int getLayoutId() {
        return ResourceIds.getLayoutId("yyml_fragment_change_password");
    }

    @Override
    protected boolean isCustomTitle() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(ResourceIds.getStringId("yyml_change_password_title"));
    }

    @Override
    protected void initViews() {
        oldPasswordInput = (EditText) rootView.findViewById(ResourceIds.getViewId("yyml_et_old_password"));
        newPasswordInput = new LengthInputValidator((EditText) rootView.findViewById(ResourceIds.getViewId("yyml_et_new_password")), 6);
        rootView.findViewById(ResourceIds.getViewId("yyml_btn_change_password")).setOnClickListener(new ChangePasswordFragmentSubmitClickListener(this));
    }

    // An old password is given and the new one is long enough
    static boolean validateInput(ChangePasswordFragment fragment) {
        // Only an empty field fails; spaces count as an old password.
        if (TextUtils.isEmpty(fragment.oldPasswordInput.getText())) {
            // The error shows on the field, and the method returns before the new password is
            // checked, so only one error appears at a time.
            fragment.oldPasswordInput.setError(fragment.getString(ResourceIds.getStringId("yyml_error_old_password_empty")));
            return false;
        }
        return fragment.newPasswordInput.validate();
    }

    // Sends the change for the session's login
    static void changePassword(ChangePasswordFragment fragment) {
        // The session's login supplies uid and cookie, which go with the passwords as the
        // account's credentials.
        JLoginHistoryItem item = fragment.session.getLoginItem();
        // Both passwords go as typed, without trimming.
        new ApiService().changePassword(fragment.gameId, item.uid, item.cookie, fragment.oldPasswordInput.getText().toString(),
                fragment.newPasswordInput.getInputText().toString(), new ChangePasswordFragmentCallback(fragment, BaseEntity.class));
    }
}
