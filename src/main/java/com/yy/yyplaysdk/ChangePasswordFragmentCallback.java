/*
 * Turns the password-change reply into toasts: a timeout text for transport errors, the server's
 * message for error codes, and a success text followed by clearing AccountManager.
 */
package com.yy.yyplaysdk;

import java.io.IOException;

import okhttp3.Request;

class ChangePasswordFragmentCallback extends ApiCallback<BaseEntity> {
    final ChangePasswordFragment fragment;
    
    ChangePasswordFragmentCallback(final ChangePasswordFragment fragment, final Class clazz) {
        super(clazz);
        this.fragment = fragment;
    }
    
    @Override
    public void onFailure(final Request request, final IOException ex) {
        // Every transport error shows the same timeout text, whatever the cause.
        ToastUtil.show(fragment.getActivity().getString(ResourceIds.getStringId("ypd_net_timeout")));
    }
    
    @Override
    public void onReceivedError(final int n, final String s, final String s2) {
        // Shows the server's msg as it is; the code and data are ignored.
        ToastUtil.show(s);
    }
    
    @Override
    public void onResponse(final BaseEntity baseEntity) {
        // The string is looked up by name at runtime, and the toast is shown before
        // AccountManager is cleared.
        ToastUtil.show(fragment.getActivity().getString(ResourceIds.getStringId("ypd_success_change_password")));
        AccountManager.getInstance().clear();
    }
}
