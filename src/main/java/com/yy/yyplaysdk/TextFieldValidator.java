/*
 * Base for field checks. The constructor registers the validator as the field's own TextWatcher,
 * and subclasses decide in validate and onTextChanged when to call setErrorShown. errorShown is
 * the single flag behind the field's error, and updateDisplay turns it into setError with the
 * message or with null.
 */
package com.yy.yyplaysdk;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches an EditText and shows its error message on it while validate() finds the text wrong.
 */
public abstract class TextFieldValidator implements TextWatcher {
    private final EditText editText;
    private final String errorMessage;
    private boolean errorShown;

    public TextFieldValidator(EditText editText, String errorMessage) {
        this.editText = editText;
        this.errorMessage = errorMessage;
        // Registering in the constructor means every subclass instance watches its field from
        // creation; nothing in this class removes the watcher.
        editText.addTextChangedListener(this);
    }

    /**
     * Checks the text, shows or hides the error, and returns true when the text is right.
     */
    public abstract boolean validate();

    public EditText getEditText() {
        return editText;
    }

    public CharSequence getInputText() {
        return editText.getText();
    }

    public boolean isErrorShown() {
        return errorShown;
    }

    public void setErrorShown(boolean errorShown) {
        this.errorShown = errorShown;
        updateDisplay();
    }

    // Empties the field and drops its error
    public void resetInput() {
        // setText fires the watcher callbacks, a subclass's onTextChanged included, before
        // refreshState clears the error.
        editText.setText("");
        refreshState();
    }

    // Drops the error of the earlier text
    public void refreshState() {
        setErrorShown(false);
    }

    public void updateDisplay() {
        editText.setError(errorShown ? errorMessage : null);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
