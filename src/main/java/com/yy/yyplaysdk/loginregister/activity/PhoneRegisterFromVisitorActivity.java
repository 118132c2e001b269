/*
 * Lets a visitor account bind a phone number, reusing the base registration screen with the button
 * relabelled. It first requests a bind SMS code, and a captcha dialog opens when the server
 * answers -600. It then verifies the typed code to get an SMS token and binds that token to the
 * current user's stored uid and cookie. On success the session is told the login succeeded and the
 * game is launched.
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
import com.yy.yyplaysdk.serversdk.module.db.tables.JOwnedItem;

import java.io.IOException;

import okhttp3.Request;

/**
 * 游客-手机注册和绑定页面
 */
public class PhoneRegisterFromVisitorActivity extends PhoneRegisterActivity implements CaptchaDialog.CaptchaListener {

    /**
     * Captcha answer from the dialog; it is null until one is verified and is sent as it stands
     * with every bind SMS request.
     */
    private String picCode;

    @Override
    protected void onResume() {
        super.onResume();

        StatsReporter.reportVisitorBindPageShow();
    }

    @Override
    protected void bindData() {
        super.bindData();

    }

    @Override
    public void onGetSmsButtonClicked(ProgressCallback progressCallback) {
        requestSmsCode(progressCallback);

        StatsReporter.reportVisitorGetSmsClick();

    }

    @Override
    public void onRegisterButtonClicked(String phone, String smsCode) {

        // The phone and smsCode arguments are not used; verifySmsCode reads both views again after
        // this second validity check.
        if (isFormValid())

        {
            verifySmsCode();
        }


    }

    @Override
    protected void findViews() {
        super.findViews();
        // Runs after the base lookup, so registerButton is already bound.
        registerButton.setText("确认绑定");

    }

    private void requestSmsCode(final ProgressCallback callback) {
        if (callback != null) {
            callback.start();
        }
        // The phone number is the countdown view's text.
        new ApiService().requestBindSmsCode(gameId, countdownButton.getText(), picCode, new ApiCallback<String>(String.class) {
            @Override
            public void onFailure(Request request, IOException e) {
                if (callback != null) {
                    callback.stop();
                }
            }

            @Override
            public void onResponse(String str) {

            }

            @Override
            public void onReceivedError(int code, String msg, String s) {
                if (callback != null) {
                    callback.stop();
                }
                // On code -600 the string s is passed to the captcha dialog as its URL; any other
                // error code shows msg.
                if (code == -600) {
                    showCaptchaDialog(s);
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }


    private void verifySmsCode()

    {
        new ApiService().verifySmsCode(gameId, countdownButton.getText(), veriCodeView.getText(), new ApiCallback<SmsCodeModel>(SmsCodeModel.class) {
            @Override
            public void onFailure(Request request, IOException e) {
                ToastUtil.show(getString(ResourceIds.getStringRes("ypd_net_timeout")));
            }

            @Override
            public void onResponse(SmsCodeModel model) {
                // A missing body or missing data is reported as a bind failure.
                if (model == null || model.getData() == null) {
                    ToastUtil.show(getString(ResourceIds.getStringRes("ypd_bind_failed")));

                    return;
                }
                String smsToken = model.getData().getSmsToken();

                // A null token ends the flow without any message.
                if (smsToken == null) {

                    return;
                }
                bindAccount(smsToken);

            }

            @Override
            public void onReceivedError(int code, String msg, String s) {
                ToastUtil.show(getString(ResourceIds.getStringRes("ypd_bind_failed")));
            }
        });

    }

    /**
     * 进行游客与账号的绑定操作
     *
     * @param smsToken
     */
    private void bindAccount(String smsToken) {

        // Looks up the stored record for the session's current uid; its uid and cookie identify
        // the visitor account to the bind call.
        JOwnedItem account = JOwnedItem.info(session.getCurrentUser().uid);
        new ApiService().bindPhone(gameId, account.uid, account
                        .cookie,
                smsToken, null, new ApiCallback<String>(String.class) {
                    @Override
                    public void onFailure(Request request, IOException e) {
                        ToastUtil.show(getString(ResourceIds.getStringRes("ypd_bind_failed")));
                    }

                    @Override
                    public void onResponse(String str) {
                        ToastUtil.show(getString(ResourceIds.getStringRes("ypd_bind_success")));
                        // Re-reports a successful login with the current user and its existing
                        // login type, then launches the game.
                        session.onLoginRes(true, session.getCurrentUser().loginType, session.getCurrentUser());
                        GameLauncher.launchGame(gameId);
                    }

                    @Override
                    public void onReceivedError(int code, String msg, String s) {
                        ToastUtil.show(msg);
                    }
                });

    }

    private void showCaptchaDialog(String url) {
        CaptchaDialog dialog = new CaptchaDialog(this, this);
        dialog.setOutsideCancelable(false);
        dialog.setCaptchaUrl(url).showDialog();
    }

    private boolean isFormValid() {
        return countdownButton.isPhoneValid() & veriCodeView.isCodeValid();
    }

    @Override
    public void loadCaptchaImage(ImageView imageView) {
        Picasso.with(imageView.getContext())
                .load(new ApiService().getCaptchaUrl(countdownButton.getText()))
                .into(imageView);
    }

    @Override
    public void onCaptchaVerified(String picCode) {
        this.picCode = picCode;
        // Sends the SMS request again with the captcha answer. The null callback means no progress
        // indicator runs for this retry.
        requestSmsCode(null);
    }

}
