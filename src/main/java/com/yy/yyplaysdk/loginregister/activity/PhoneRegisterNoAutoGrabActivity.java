/*
 * Registers a new account by phone in two steps on top of the base screen. It first requests a
 * registration SMS code, then verifies the typed code and opens the set-password screen with the
 * returned SMS token. When the SMS request answers -600, a captcha dialog is shown. The verified
 * answer is stored in captchaCode, the request is sent again, and the answer is later passed on to
 * the set-password screen.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.yy.yyplaysdk.ApiCallback;
import com.yy.yyplaysdk.ApiService;
import com.yy.yyplaysdk.CaptchaDialog;
import com.yy.yyplaysdk.GameLauncher;
import com.yy.yyplaysdk.ProgressCallback;
import com.yy.yyplaysdk.ResourceIds;
import com.yy.yyplaysdk.StatsReporter;
import com.yy.yyplaysdk.ToastUtil;
import com.yy.yyplaysdk.model.SmsCodeModel;

import java.io.IOException;

import okhttp3.Request;

public class PhoneRegisterNoAutoGrabActivity extends PhoneRegisterActivity implements CaptchaDialog.CaptchaListener {

    @Override
    protected void onResume() {
        super.onResume();

        StatsReporter.reportPhoneRegisterPageShow();
    }

    @Override
    public void onGetSmsButtonClicked(final ProgressCallback callback) {
        requestSmsCode(callback);

        StatsReporter.reportGetSmsClick();

    }

    @Override
    public void onRegisterButtonClicked(final String phone, final String smsCode) {

        // Uses the phone and code from the base click handler, which has already validated both.
        new ApiService().verifySmsCode(gameId, phone, smsCode, new ApiCallback<SmsCodeModel>(SmsCodeModel.class) {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtil.show(getString(ResourceIds.getStringRes("ypd_net_timeout")));
            }

            @Override
            public void onResponse(SmsCodeModel model) {
                String smsToken = model.getData().getSmsToken();
                // Passes the token and captcha answer on; the password is chosen and submitted on
                // the next screen.
                GameLauncher.openSetPassword(gameId, 0L, phone, smsToken, captchaCode, true, false);
            }

            @Override
            public void onReceivedError(int code, String msg, String s) {
                ToastUtil.show(msg);
            }
        });
        // Reported as soon as the request is sent, before any response arrives.
        StatsReporter.reportRegisterRequest();
    }

    private void requestSmsCode(final ProgressCallback callback) {
        if (callback != null) {
            callback.start();
        }
        // captchaCode stays null until a captcha has been verified in this activity.
        new ApiService().requestRegisterSmsCode(gameId, countdownButton.getText(), captchaCode,
                new ApiCallback<SmsCodeModel>(SmsCodeModel.class) {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ToastUtil.show("获取失败，请稍后重试");
                        if (callback != null) {
                            callback.stop();
                        }
                    }

                    @Override
                    public void onResponse(SmsCodeModel model) {

                    }

                    @Override
                    public void onReceivedError(int code, String msg, String s) {
                        // On -600 the string s goes to the dialog as its captcha URL; other codes
                        // show msg. In both cases the progress callback is stopped afterwards.
                        if (code == -600) {
                            showCaptchaDialog(s);
                        } else {
                            ToastUtil.show(msg);
                        }
                        if (callback != null) {
                            callback.stop();
                        }
                    }
                });
    }

    private void showCaptchaDialog(String url) {
        CaptchaDialog dialog = new CaptchaDialog(this, this);
        dialog.setOutsideCancelable(false);
        dialog.setCaptchaUrl(url).showDialog();
    }

    @Override
    public void loadCaptchaImage(ImageView imageView) {
        // The image is loaded from the URL that ApiService builds for the current phone number.
        Picasso.with(imageView.getContext())
                .load(new ApiService().getCaptchaUrl(countdownButton.getText()))
                .into(imageView);
    }

    @Override
    public void onCaptchaVerified(String captchaCode) {
        // Stored in the base class field so that later SMS requests and the set-password screen
        // receive it.
        this.captchaCode = captchaCode;
        requestSmsCode(null);
    }
}
