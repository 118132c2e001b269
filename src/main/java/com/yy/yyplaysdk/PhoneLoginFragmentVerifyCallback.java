/*
 * Handles the answer to a phone login's SMS code check. A good reply hands its SMS token to
 * PhoneLoginFragment.loginWithSmsToken for the held fragment, a server error becomes a toast, and
 * a network failure is dropped.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.SmsCodeModel;

import java.io.IOException;

import okhttp3.Request;

class PhoneLoginFragmentVerifyCallback extends ApiCallback<SmsCodeModel> {
    final PhoneLoginFragment fragment;
    
    PhoneLoginFragmentVerifyCallback(final PhoneLoginFragment fragment, final Class clazz) {
        super(clazz);
        this.fragment = fragment;
    }
    
    /**
     * Network failures are silent. Server errors show their message.
     */
    @Override
    public void onFailure(final Request request, final IOException ex) {
    }
    
    @Override
    public void onReceivedError(final int n, final String s, final String s2) {
        // Only the message s is shown; the code n and s2 play no part.
        ToastUtil.show(s);
    }
    
    @Override
    public void onResponse(final SmsCodeModel smsCodeModel) {
        // getData() must be non-null, or this throws NullPointerException.
        PhoneLoginFragment.loginWithSmsToken(fragment, smsCodeModel.getData().getSmsToken());
    }
}
