/*
 * Forwards each click to the validator's callback as RESULT_AGREE or RESULT_DECLINE, chosen by
 * resolveClickResult from the clicked view; clicks are dropped while no callback is set.
 */
package com.yy.yyplaysdk;

import android.view.View;

class AccountInputValidatorClickListener implements View.OnClickListener {

    final AccountInputValidator validator;

    AccountInputValidatorClickListener(AccountInputValidator validator) {
        this.validator = validator;
    }

    @Override
    public void onClick(View v) {
        if (validator.callback != null) {
            validator.callback.onResult(validator.resolveClickResult(v));
        }
    }

}
