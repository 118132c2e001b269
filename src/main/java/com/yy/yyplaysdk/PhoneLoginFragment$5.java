package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.SmsCodeModel;

import java.io.IOException;

import okhttp3.Request;

class PhoneLoginFragment$5 extends ApiCallback<SmsCodeModel> {
    final PhoneLoginFragment this$0;
    
    PhoneLoginFragment$5(final PhoneLoginFragment this$0, final Class clazz) {
        super(clazz);
        this.this$0 = this$0;
    }
    
    @Override
    public void onFailure(final Request request, final IOException ex) {
        // Both failure paths stop loading. onResponse leaves the loading state as it is.
        PhoneLoginFragment.access$200(this.this$0).stopLoading();
    }
    
    @Override
    public void onReceivedError(final int n, final String s, final String s2) {
        PhoneLoginFragment.access$200(this.this$0).stopLoading();
        // -600 passes the second message, s2, to access$600 instead of showing a toast.
        if (n == -600) {
            PhoneLoginFragment.access$600(this.this$0, s2);
        }
        else {
            ToastUtil.show(s);
        }
    }
    
    @Override
    public void onResponse(final SmsCodeModel smsCodeModel) {
    }
}
