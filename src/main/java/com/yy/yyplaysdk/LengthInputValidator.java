/*
 * Checks that a field holds at least minLength characters, and the error message has minLength
 * formatted into it. While typing, it checks only once the length is reached. A short entry
 * therefore shows no error until validate() is called, and an error already shown clears as soon
 * as the length is met. The class also carries showTab, a static helper that opens the user center
 * at a chosen tab, and the ClickHandler interface.
 */
package com.yy.yyplaysdk;

import android.support.annotation.StringRes;
import android.widget.EditText;

public class LengthInputValidator extends TextFieldValidator {

    private final int minLength;
    private boolean minLengthMet = false;

    public LengthInputValidator(EditText editText, int minLength) {
        this(editText, minLength, ResourceIds.getStringId("yyml_error_too_few_characters"));
    }

    public LengthInputValidator(EditText editText, int minLength, @StringRes int messageResId) {
        // String.format fills minLength into the resource text, so the message resource is
        // expected to hold a number placeholder.
        super(editText, String.format(editText.getContext().getString(messageResId), minLength));
        this.minLength = minLength;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // minLengthMet is recomputed on every change. With minLength 6, "abcde" skips the check
        // and "abcdef" validates and clears the error. Deleting back to 5 characters does not
        // re-show it.
        if(s.length() >= minLength) {
            minLengthMet = true;
        } else {
            minLengthMet = false;
        }

        if(minLengthMet) {
            validate();
        }
    }

    @Override
    public boolean validate() {
        setErrorShown(getInputText().length() < minLength);

        return !isErrorShown();
    }

    /**
     * Opens the user center of session at tab tabType (TabViewConfig.TAB_TYPE_CHANGE_PASSWORD to
     * TAB_TYPE_ACCOUNT_INFO).
     */
    static void showTab(AppSession session, int tabType) {
        // The key and viewOrder are written before openUserCenter, so the viewOrder is already in
        // place when the user center opens.
        CharacterInputValidator.currentTab = CharacterInputValidator.tabConfigKey;
        CharacterInputValidator.tabConfigs.get(CharacterInputValidator.currentTab).setValue(CharacterInputValidator.TabViewConfig.VIEW_ORDER_KEY, tabType);
        GameLauncher.openUserCenter(session.getAppId());
    }

    interface ClickHandler {
        void onClick(AppSession clickTarget);
    }
}
