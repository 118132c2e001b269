/*
 * Builds a two-button dialog from layout, view and style resources looked up by name. A tap on
 * either button dismisses the dialog and then calls the listener's onConfirm or onCancel. create
 * is the only way to build one: it constructs the dialog, stores the listener, then attaches click
 * handlers to the views that createView found. A nested WebViewClient keeps link navigation inside
 * the dialog's webView field.
 */
package com.yy.yyplaysdk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * Two-choice dialog that forwards clicks to a RealNameExitDialogListener.
 */
public class RealNameExitDialog extends BaseDialog implements View.OnClickListener
{
    TextView changeUserView;
    private RealNameExitDialogListener dialogListener;
    TextView realNameView;
    private WebView webView;
    
    private RealNameExitDialog(final Context context) {
        super(context);
    }
    
    /**
     * setClickListeners dereferences both view fields, so it relies on createView having already
     * filled them during construction. Otherwise it throws NullPointerException.
     */
    public static RealNameExitDialog create(final Context context, final RealNameExitDialogListener dialogListener) {
        final RealNameExitDialog realNameExitDialog = new RealNameExitDialog(context);
        realNameExitDialog.setOnDialogClickListener(dialogListener);
        realNameExitDialog.setClickListeners();
        return realNameExitDialog;
    }
    
    private void setClickListeners() {
        this.changeUserView.setOnClickListener(this);
        this.realNameView.setOnClickListener(this);
    }
    
    @Override
    protected View createView() {
        final View inflate = LayoutInflater.from(this.context).inflate(ResourceIds.getLayout("yyml_realnameexit_dialog"), null);
        this.changeUserView = (TextView)inflate.findViewById(ResourceIds.getViewId("yyml_dialog_change_user"));
        this.realNameView = (TextView)inflate.findViewById(ResourceIds.getViewId("yyml_dialog_realname"));
        return inflate;
    }
    
    @Override
    protected int getThemeId() {
        return ResourceIds.getStyle("yyml_dialog_ios_style");
    }
    
    /**
     * The change-user view maps to onConfirm and the real-name view to onCancel, and dismiss runs
     * before the callback. With no listener set, taps do nothing and the dialog stays open.
     */
    public void onClick(final View view) {
        if (this.dialogListener != null) {
            if (view == this.changeUserView) {
                this.dismiss();
                this.dialogListener.onConfirm();
            }
            else if (view == this.realNameView) {
                this.dismiss();
                this.dialogListener.onCancel();
            }
        }
    }
    
    public void setOnDialogClickListener(final RealNameExitDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }
    
    static WebView getWebView(final RealNameExitDialog dialog) {
        return dialog.webView;
    }

    public class DialogWebViewClient extends WebViewClient
    {
        /**
         * Loads every requested URL in the dialog's webView when one is set and returns true, so
         * the WebView never hands the URL on elsewhere. With no webView the navigation is simply
         * dropped.
         */
        public boolean shouldOverrideUrlLoading(final WebView webView, final String urlString) {
            if (RealNameExitDialog.getWebView(RealNameExitDialog.this) != null) {
                RealNameExitDialog.getWebView(RealNameExitDialog.this).loadUrl(urlString);
            }
            return true;
        }
    }
}
