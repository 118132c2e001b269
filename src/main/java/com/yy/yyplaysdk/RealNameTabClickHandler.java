/*
 * Click handler that asks LengthInputValidator.showTab to show the real-name view for the given
 * session.
 */
package com.yy.yyplaysdk;

final class RealNameTabClickHandler implements LengthInputValidator.ClickHandler {
    @Override
    public void onClick(AppSession holder) {
        // Handler bound to tab type 3. The target comes from the caller.
        LengthInputValidator.showTab(holder, CharacterInputValidator.TabViewConfig.TAB_TYPE_REAL_NAME);
    }
}
