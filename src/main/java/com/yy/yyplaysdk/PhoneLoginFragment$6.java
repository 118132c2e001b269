package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.SmsCodeModel;

import java.io.IOException;

import okhttp3.Request;

class PhoneLoginFragment$6 extends ApiCallback<SmsCodeModel> {
    final PhoneLoginFragment this$0;
    
    PhoneLoginFragment$6(final PhoneLoginFragment this$0, final Class clazz) {
        super(clazz);
        this.this$0 = this$0;
    }
    
    /**
     * Network failures are silent. Server errors show their message.
     */
    @Override
    public void onFailure(final Request request, final IOException ex) {
    }
    
    @Override
    public void onReceivedError(final int n, final String s, final String s2) {
        ToastUtil.show(s);
    }
    
    @Override
    public void onResponse(final SmsCodeModel smsCodeModel) {
        // getData() must be non-null, or this throws NullPointerException.
        PhoneLoginFragment.access$700(this.this$0, smsCodeModel.getData().getSmsToken());
    }
}
