package com.yy.yyplaysdk;

import java.io.IOException;

import okhttp3.Request;

class ChangePasswordFragment$3 extends ApiCallback<BaseEntity> {
    final ChangePasswordFragment this$0;
    
    ChangePasswordFragment$3(final ChangePasswordFragment this$0, final Class clazz) {
        super(clazz);
        this.this$0 = this$0;
    }
    
    @Override
    public void onFailure(final Request request, final IOException ex) {
        ToastUtil.show(this.this$0.getActivity().getString(ResourceIds.getStringId("ypd_net_timeout")));
    }
    
    @Override
    public void onReceivedError(final int n, final String s, final String s2) {
        ToastUtil.show(s);
    }
    
    @Override
    public void onResponse(final BaseEntity baseEntity) {
        // The string is looked up by name at runtime, and the toast is shown before
        // AccountManager is cleared.
        ToastUtil.show(this.this$0.getActivity().getString(ResourceIds.getStringId("ypd_success_change_password")));
        AccountManager.getInstance().clear();
    }
}
