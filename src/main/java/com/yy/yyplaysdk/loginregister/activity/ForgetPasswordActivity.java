/*
 * First step of password recovery: the user enters a phone number, requests an SMS code with the
 * countdown button and types the code in. If a code request comes back with error -600, a
 * CaptchaDialog opens, and its token is stored and sent with the repeated request and every later
 * one. Next checks the phone and code with the server and, on success, opens the reset-password
 * screen with the returned smsToken. The customer-service link opens the customer-service screen
 * for the same game.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.yy.yyplaysdk.ui.PhoneCountdownButtonView;
import com.yy.yyplaysdk.ui.VerifyCodeView;

import java.io.IOException;

import okhttp3.Request;

public class ForgetPasswordActivity extends BaseActivity
  implements View.OnClickListener, CaptchaDialog.CaptchaListener, PhoneCountdownButtonView.CountdownListener
{
  private Button nextButton;
  private TextView customerServiceView;
  private PhoneCountdownButtonView phoneButton;
  private VerifyCodeView veriCodeView;
  /**
   * This is null until a captcha is verified. It is then sent with every later code request and is
   * cleared on destroy.
   */
  private String captchaToken;

    @Override
    protected boolean shouldShowBackButton() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return getForgetPasswordLayoutId();
    }

    @Override
    protected boolean isHorizontal()
  {
    // Forces the horizontal dialog size in createLayoutParams, whatever the session's orientation.
    return true;
  }

    protected int getForgetPasswordLayoutId() {
        // Repeats the intent check, returning the horizontal layout when it passes and the
        // vertical one otherwise.
        return checkIntentParams() ? ResourceIds.layout("ypd_activity_forget_password_horizon") : ResourceIds.layout("ypd_activity_forget_password_vertical");
    }

    @Override
    protected void findViews() {
        phoneButton = ((PhoneCountdownButtonView)findViewById(ResourceIds.id("ypd_phonebuttonView")));
        nextButton = ((Button)findViewById(ResourceIds.id("ypd_btn_next")));
        customerServiceView = ((TextView)findViewById(ResourceIds.id("ypd_tv_customer_service")));
        veriCodeView = ((VerifyCodeView)findViewById(ResourceIds.id("ypd_vericodeview")));
    }

    @Override
    protected void initViews() {
        phoneButton.setCountButtonClickListener(this);

        nextButton.setOnClickListener(this);
        customerServiceView.setOnClickListener(this);
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindData() {
    }

    @Override
    protected void initExtras() {
    }

    @Override
    public void onDestroy()
  {
    this.captchaToken = null;
    super.onDestroy();
  }

  private boolean isInputValid()
  {
    // The non-short-circuit & evaluates both checks even when the phone number is invalid.
    return phoneButton.isPhoneValid() & veriCodeView.isCodeValid();
  }

  private void sendSmsCode()
  {
    StatsReporter.reportNextClicked();
    // On success, the returned smsToken and the phone number are passed to the reset-password
    // screen.
    new ApiService().checkSmsCode(gameId, phoneButton.getText(), veriCodeView.getText(), new ApiCallback(SmsCodeModel.class)
    {
      public void onFailure(Request request, IOException e)
      {
        ToastUtil.show(getString(ResourceIds.getStringRes("ypd_net_timeout")));
      }

      public void onReceivedError(int code, String message, String extra)
      {
        ToastUtil.show(message);
      }

      public void onResponse(Object response)
      {
        String smsToken = ((SmsCodeModel)response).getData().getSmsToken();
        GameLauncher.openResetPassword(gameId, 0L, phoneButton.getText(), smsToken, null, true, true);
        StatsReporter.reportSmsCodeVerified();
      }
    });
  }

  @Override
  public void onClick(View v) {
      // Next does nothing unless both the phone number and the code are valid.
      if (v.getId() == ResourceIds.id("ypd_btn_next") && isInputValid()){
          sendSmsCode();
      }
      if (v.getId() == ResourceIds.id("ypd_tv_customer_service")) {
          GameLauncher.openCustomerService(gameId, 0L);
      }
  }

  @Override
  public void onCountButtonClick(ProgressCallback callback)
  {
    // A code is requested only for a valid phone number.
    if (phoneButton.isPhoneValid())
    {
      verifyCode(callback);
      StatsReporter.reportSmsCodeRequested();
    }
  }

  private void verifyCode(final ProgressCallback callback)
  {
    // The callback lets the countdown button react to the outcome. It is null when the request is
    // retried after a captcha, so that retry reports nothing to the button.
    new ApiService().requestSmsCode(gameId, phoneButton.getText(), captchaToken, new ApiCallback(String.class)
    {
      public void onFailure(Request request, IOException e)
      {
        if (callback != null){
          callback.onFail();
        }
      }

      public void onReceivedError(int code, String message, String extra)
      {
        if (callback != null){
          callback.onFail();
        }
        // Error -600 carries the captcha data in extra; other errors are shown as the server's
        // message.
        if (code == -600){
          showCaptchaDialog(extra);
        }else{
          ToastUtil.show(message);
        }
      }

      public void onResponse(Object response)
      {
        if (callback != null) {
          callback.onSuccess();
        }
      }
    });
  }

  public void loadCaptchaImage(ImageView imageView)
  {
    // The captcha image URL is built from the phone number currently entered, which is also the
    // number sent with the code request.
    Picasso.with(imageView.getContext()).load(new ApiService().getCaptchaUrl(phoneButton.getText())).into(imageView);
  }

  @Override
  public void onCaptchaVerified(String token)
  {
      captchaToken = token;
      // Retries the code request with the new token.
      verifyCode(null);
  }

  /**
   * Back presses and outside taps do not dismiss the dialog; the verified token comes back to this
   * activity through onCaptchaVerified.
   */
  private void showCaptchaDialog(String captchaData)
  {
    ((CaptchaDialog)new CaptchaDialog(this, this).setCancelable(false)).setCaptchaData(captchaData).show();
  }

}
