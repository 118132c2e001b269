package com.yy.yyplaysdk;

import android.support.annotation.NonNull;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Shows the account error when AccountUtils flags the input. validate() returns true when no error
 * is shown.
 */
public class AccountInputValidator extends TextFieldValidator {

    public AccountInputValidator(@NonNull EditText editText) {
        super(editText, editText.getContext().getString(ResourceIds.getStringId("yyml_error_account")));
    }

    @Override
    public boolean validate() {
        setErrorShown(isAccountIllegal());

        return !isErrorShown();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Validates live only once the text is exactly 11 digits. Other input is checked only when
        // validate() is called directly.
        if(isPhoneNumber()) {
            validate();
        }
    }

    private boolean isPhoneNumber() {
        return Pattern.compile("[0-9]{11}").matcher(getInputText()).matches();
    }

    private boolean isAccountIllegal() {
        return AccountUtils.isIllegalAccount(getInputText());
    }

    public static interface ResultCallback {
        void onResult(int result);
    }

}
