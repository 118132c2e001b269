/*
 * Callback pair through which RealNameExitDialog reports the user's choice.
 */
package com.yy.yyplaysdk;

/**
 * The two answers of RealNameExitDialog: confirm is its change-user view, cancel its real-name
 * view.
 */
public interface RealNameExitDialogListener {
    void onConfirm();

    void onCancel();
}
