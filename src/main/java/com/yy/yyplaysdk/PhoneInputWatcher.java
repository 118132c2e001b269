/*
 * Holds the validity flag of a phone field, which isValid reports.
 */
package com.yy.yyplaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Tracks whether the phone field holds a valid mobile number (InputValidator's rule); the state is
 * updated on every edit.
 */
public class PhoneInputWatcher implements TextWatcher {
    private boolean valid;

    public PhoneInputWatcher(EditText editText) {
        // The constructor only reads the field's current text and does not add itself as a
        // listener. Unless the caller adds it, the flag keeps this first value.
        this.valid = InputValidator.isValid(editText.getText().toString());
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The whole new text is checked each time, so pasting or deleting any part updates the
        // flag.
        valid = InputValidator.isValid(s.toString());
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
