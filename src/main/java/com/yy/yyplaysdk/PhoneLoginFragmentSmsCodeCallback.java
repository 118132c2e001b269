/*
 * Handles the first SMS code request. On failure the code button stops loading, and a -600 answer
 * opens the captcha dialog with s2 as its captcha URL.
 */
package com.yy.yyplaysdk;

import com.yy.yyplaysdk.model.SmsCodeModel;

import java.io.IOException;

import okhttp3.Request;

class PhoneLoginFragmentSmsCodeCallback extends ApiCallback<SmsCodeModel> {
    final PhoneLoginFragment fragment;
    
    PhoneLoginFragmentSmsCodeCallback(final PhoneLoginFragment fragment, final Class clazz) {
        super(clazz);
        this.fragment = fragment;
    }
    
    @Override
    public void onFailure(final Request request, final IOException ex) {
        // Both failure paths stop loading. onResponse leaves the loading state as it is.
        PhoneLoginFragment.getSmsButton(fragment).stopLoading();
    }
    
    @Override
    public void onReceivedError(final int n, final String s, final String s2) {
        PhoneLoginFragment.getSmsButton(fragment).stopLoading();
        // -600 passes the second message, s2, to showCaptcha instead of showing a toast.
        if (n == -600) {
            PhoneLoginFragment.showCaptcha(fragment, s2);
        }
        else {
            ToastUtil.show(s);
        }
    }
    
    /**
     * Nothing is done on success, since requestSmsCode already started the countdown before
     * sending.
     */
    @Override
    public void onResponse(final SmsCodeModel smsCodeModel) {
    }
}
