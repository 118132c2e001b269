/*
 * Builds an Android Dialog from a subclass-supplied view and theme. It offers chainable cancel
 * settings, and show and dismiss pass straight to the wrapped dialog.
 */
package com.yy.yyplaysdk;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * Small wrapper around an android Dialog: the subclass gives the content view and the theme, and
 * the setters return the dialog so calls can be chained.
 */
public abstract class BaseDialog {
    protected Context context;
    protected Dialog dialog;

    /**
     * createView and getThemeId run inside this constructor, before the subclass constructor body
     * and its field initializers. They may use context but not the subclass's own constructor
     * arguments, and a subclass field with an initializer would overwrite anything createView
     * stored in it.
     */
    public BaseDialog(Context context) {
        this.context = context;
        // The views exist once the constructor returns, so subclasses can wire them right away.
        dialog = new Dialog(context, getThemeId());
        // Android requires window features to be requested before content is set; calling this
        // after setContentView throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(createView());
    }

    protected abstract View createView();

    /**
     * The dialog's theme (a style id); 0 is the context's default dialog theme.
     */
    protected int getThemeId() {
        return 0;
    }

    public BaseDialog setCancelable(boolean cancelable) {
        dialog.setCancelable(cancelable);
        return this;
    }

    public BaseDialog setOutsideCancelable(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
        return this;
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
