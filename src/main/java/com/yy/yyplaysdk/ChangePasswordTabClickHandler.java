/*
 * Tab click handler that opens the change-password tab for the session it receives, through
 * LengthInputValidator.showTab.
 */
package com.yy.yyplaysdk;

final class ChangePasswordTabClickHandler implements LengthInputValidator.ClickHandler {
    @Override
    public void onClick(AppSession holder) {
        // Handler bound to tab type 1. The target comes from the caller.
        LengthInputValidator.showTab(holder, CharacterInputValidator.TabViewConfig.TAB_TYPE_CHANGE_PASSWORD);
    }
}
