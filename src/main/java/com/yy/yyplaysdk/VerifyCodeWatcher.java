/*
 * Keeps one flag for an SMS code field, matched against the whole text: "12345" is valid, while
 * "123" and "1234567" are not.
 */
package com.yy.yyplaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.regex.Pattern;

/**
 * Tracks whether the code field holds an SMS code (4 to 6 digits); the state is updated on every
 * edit.
 */
public class VerifyCodeWatcher implements TextWatcher {
    private static final Pattern CODE = Pattern.compile("[0-9]{4,6}");

    private boolean valid;

    public VerifyCodeWatcher(EditText editText) {
        // The first state comes from the field's text; later edits update it only if the caller
        // also adds this watcher to the field.
        this.valid = CODE.matcher(editText.getText()).matches();
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        valid = CODE.matcher(s).matches();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
