package com.yy.yyplaysdk;

import java.io.IOException;

import okhttp3.Request;

/**
 * The response body is unused: success only triggers access$800. Network failures are silent.
 */
class PhoneLoginFragment$7 extends ApiCallback<BaseEntity> {
    final PhoneLoginFragment this$0;
    
    PhoneLoginFragment$7(final PhoneLoginFragment this$0, final Class clazz) {
        super(clazz);
        this.this$0 = this$0;
    }
    
    @Override
    public void onFailure(final Request request, final IOException ex) {
    }
    
    @Override
    public void onReceivedError(final int n, final String s, final String s2) {
        ToastUtil.show(s);
    }
    
    @Override
    public void onResponse(final BaseEntity baseEntity) {
        PhoneLoginFragment.access$800(this.this$0);
    }
}
