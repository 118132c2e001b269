/*
 * Validates an account field: after validate(), the error shows exactly when
 * AccountUtils.isIllegalAccount rejects the text. While the user types, it rechecks only when the
 * text is exactly eleven digits. Any other text keeps the previous error state until validate() is
 * called again. It also keeps the agreement callback and the click-to-result mapping that
 * AccountInputValidatorClickListener uses.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.EditText;

import java.util.regex.Pattern;

public class AccountInputValidator extends TextFieldValidator {
    // Answers of the user agreement shown with the account input
    public static final int RESULT_DECLINE = 0;
    public static final int RESULT_AGREE = 1;

    /**
     * Set from outside; AccountInputValidatorClickListener skips the call while it is null.
     */
    ResultCallback callback;

    public AccountInputValidator(@NonNull EditText editText) {
        super(editText, editText.getContext().getString(ResourceIds.getStringId("yyml_error_account")));
    }

    @Override
    public boolean validate() {
        // The return value comes from the error state just set, so it always matches what the
        // field displays.
        setErrorShown(isAccountIllegal());

        return !isErrorShown();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Partial input such as "1380013800" (10 digits) triggers no check, so the error does not
        // flash while typing; the 11th digit triggers one.
        if(isPhoneNumber()) {
            validate();
        }
    }

    private boolean isPhoneNumber() {
        // matches() needs the whole text to fit, so 12 digits or "1380013800a" do not count as a
        // phone number.
        return Pattern.compile("[0-9]{11}").matcher(getInputText()).matches();
    }

    private boolean isAccountIllegal() {
        return AccountUtils.isIllegalAccount(getInputText());
    }

    // The agreement's agree view gives RESULT_AGREE, its other views RESULT_DECLINE
    int resolveClickResult(View view) {
        return view.getId() == ResourceIds.getViewId("yyml_tv_agreement_agree") ? RESULT_AGREE : RESULT_DECLINE;
    }

    Context getContext() {
        return getEditText().getContext();
    }

    public static interface ResultCallback {
        void onResult(int result);
    }

}
