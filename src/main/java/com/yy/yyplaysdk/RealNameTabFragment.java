/*
 * Real-name tab of the user center. initViews wires the submit button to
 * RealNameTabFragmentSubmitClickListener and the staff link to
 * RealNameTabFragmentStaffClickListener. Those classes read the inputs through the static
 * accessors, and isInputValid checks them before anything is sent.
 */
package com.yy.yyplaysdk;

import android.text.TextUtils;
import android.widget.EditText;

/**
 * The user center's real-name tab: name and ID number go to the platform server, which checks
 * them and answers with the verification or the reason it refused.
 */
public class RealNameTabFragment extends CloseableFragment {
    /**
     * Same object as the inherited session, set in initViews, so it stays null until the views are
     * built.
     */
    AppSession userSession;
    private EditText nameInput;
    private EditText idCardInput;

    @Override
    protected int getLayoutId() {
        return ResourceIds.getLayoutId("yyml_fragment_real_name_tab");
    }

    @Override
    protected boolean isCustomTitle() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "\u5b9e\u540d\u8ba4\u8bc1";
    }

    @Override
    protected void initViews() {
        userSession = session;
        nameInput = (EditText) rootView.findViewById(ResourceIds.getViewId("yyml_et_real_name_name"));
        idCardInput = (EditText) rootView.findViewById(ResourceIds.getViewId("yyml_et_real_name_idcard"));
        // Both buttons must exist in the layout, or setOnClickListener throws NullPointerException
        // on the missing view.
        rootView.findViewById(ResourceIds.getViewId("yyml_btn_real_name_submit")).setOnClickListener(new RealNameTabFragmentSubmitClickListener(this));
        rootView.findViewById(ResourceIds.getViewId("yyml_tv_real_name_staff")).setOnClickListener(new RealNameTabFragmentStaffClickListener(this));
    }

    static EditText nameInput(RealNameTabFragment fragment) {
        return fragment.nameInput;
    }

    static EditText idCardInput(RealNameTabFragment fragment) {
        return fragment.idCardInput;
    }

    /**
     * Name and ID number must be filled in; the server judges the rest.
     */
    static boolean isInputValid(RealNameTabFragment fragment) {
        // Both fields are trimmed before checking, so "  " counts as empty. Unlike
        // RealNameFormFragment, the ID number gets no IdCardUtil check here.
        if (fragment.nameInput.getText().toString().trim().length() == 0) {
            ToastUtil.show(fragment.getString(ResourceIds.getStringId("yyml_error_name_empty")));
            return false;
        }
        // The name is checked first, so only one toast shows even when both fields are empty.
        if (TextUtils.isEmpty(fragment.idCardInput.getText().toString().trim())) {
            ToastUtil.show("\u8eab\u4efd\u8bc1\u4e0d\u80fd\u4e3a\u7a7a");
            return false;
        }
        return true;
    }
}
