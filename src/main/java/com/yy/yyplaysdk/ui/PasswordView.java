/*
 * A LinearLayout that builds its own password EditText in code and attaches a LengthInputValidator
 * with a minimum of 6. Callers read the text or ask isInputValid before submitting.
 */
package com.yy.yyplaysdk.ui;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.yy.yyplaysdk.LengthInputValidator;

/**
 * A password field of at least 6 characters; a shorter one shows the length error.
 */
public class PasswordView extends LinearLayout {
    private final EditText editText;
    private final LengthInputValidator validator;

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        editText = new EditText(context);
        editText.setHint("\u8bf7\u8f93\u5165\u5bc6\u7801");
        // The password variation hides the typed characters.
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        addView(editText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        // Built after the field is added, with 6 as the minimum length.
        validator = new LengthInputValidator(editText, 6);
    }

    /**
     * The result and any error display come from the validator.
     */
    public boolean isInputValid() {
        return validator.validate();
    }

    public String getText() {
        return editText.getText().toString();
    }

    public EditText getEditText() {
        return editText;
    }
}
