/*
 * Handles the second SMS code request, the one sent with a picture code.
 */
package com.yy.yyplaysdk;

import java.io.IOException;

import okhttp3.Request;

/**
 * The response body is unused: success only starts the countdown. Network failures are silent.
 */
class PhoneLoginFragmentCaptchaCallback extends ApiCallback<BaseEntity> {
    final PhoneLoginFragment fragment;
    
    PhoneLoginFragmentCaptchaCallback(final PhoneLoginFragment fragment, final Class clazz) {
        super(clazz);
        this.fragment = fragment;
    }
    
    @Override
    public void onFailure(final Request request, final IOException ex) {
    }
    
    @Override
    public void onReceivedError(final int n, final String s, final String s2) {
        // A server error shows its first message as a toast, and the countdown is not restarted.
        ToastUtil.show(s);
    }
    
    @Override
    public void onResponse(final BaseEntity baseEntity) {
        PhoneLoginFragment.startCountdown(fragment);
    }
}
