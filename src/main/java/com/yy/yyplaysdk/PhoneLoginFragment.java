/*
 * Runs phone login. The phone watcher enables the code and login buttons once the number is valid.
 * The code button starts the countdown and asks for an SMS code, and the login button sends the
 * typed code for checking. The SMS code callback opens the captcha dialog on -600. The dialog's
 * answer repeats the request with the picture code and restarts the countdown on success. The
 * static accessors let the listener and callback classes reach the private fields and methods.
 */
package com.yy.yyplaysdk;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.yy.yyplaysdk.floatwindowfragment.activity.FloatBundleActivity;
import com.yy.yyplaysdk.model.SmsCodeModel;
import com.yy.yyplaysdk.ui.CountdownButton;

/**
 * Login with a phone number and an SMS code: the code button counts down once pressed; a
 * demand for a picture code (-600) shows the captcha dialog, whose answer asks the code again.
 * The checked code's token logs the phone's account in.
 */
public class PhoneLoginFragment extends BaseFragment implements CaptchaDialog.CaptchaListener {
    private EditText phoneInput;
    private EditText codeInput;
    private CountdownButton smsButton;
    private View loginButton;

    @Override
    protected int getLayoutId() {
        return ResourceIds.getLayoutId("yyml_fragment_phone_login");
    }

    @Override
    protected boolean isCustomTitle() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return getString(ResourceIds.getStringId("yyml_phone_login_title"));
    }

    @Override
    protected void initViews() {
        phoneInput = (EditText) rootView.findViewById(ResourceIds.getViewId("yyml_et_phone"));
        codeInput = (EditText) rootView.findViewById(ResourceIds.getViewId("yyml_et_sms_code"));
        smsButton = (CountdownButton) rootView.findViewById(ResourceIds.getViewId("yyml_btn_sms_code"));
        loginButton = rootView.findViewById(ResourceIds.getViewId("yyml_btn_phone_login"));
        // Both buttons start disabled, and only the phone watcher enables them, once the number is
        // valid.
        smsButton.setEnabled(false);
        loginButton.setEnabled(false);
        phoneInput.addTextChangedListener(new PhoneLoginFragmentPhoneWatcher(this));
        smsButton.setOnClickListener(new PhoneLoginFragmentSmsClickListener(this));
        loginButton.setOnClickListener(new PhoneLoginFragmentLoginClickListener(this));
        rootView.findViewById(ResourceIds.getViewId("yyml_tv_account_select")).setOnClickListener(new PhoneLoginFragmentAccountSelectClickListener(this));
        rootView.findViewById(ResourceIds.getViewId("yyml_tv_help")).setOnClickListener(new PhoneLoginFragmentHelpClickListener(this));
        rootView.findViewById(ResourceIds.getViewId("yyml_tv_register")).setOnClickListener(new PhoneLoginFragmentRegisterClickListener(this));
        // As a user center tab, back goes to the center's home
        if (backView != null && getActivity().getIntent().hasExtra(FloatBundleActivity.INTENT_KEY_TAB)) {
            backView.setOnClickListener(new PhoneLoginFragmentBackClickListener(this));
        }
    }

    private String getPhone() {
        return phoneInput.getText().toString();
    }

    private void requestSmsCode() {
        // The countdown starts before the request is sent. The SMS code callback stops the
        // button's loading state if the request fails or is refused.
        smsButton.start();
        // The first request sends no picture code.
        new ApiService().requestLoginSmsCode(gameId, getPhone(), null, new PhoneLoginFragmentSmsCodeCallback(this, SmsCodeModel.class));
    }

    private void verifyCode() {
        // Trimmed, so a code made only of spaces counts as empty.
        String code = codeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(ResourceIds.getStringId("yyml_sms_code_empty"));
            return;
        }
        // The verify callback handles the answer to this check.
        new ApiService().verifySmsCode(gameId, getPhone(), code, new PhoneLoginFragmentVerifyCallback(this, SmsCodeModel.class));
    }

    @Override
    public void onCaptchaVerified(String captchaCode) {
        // Uses its own callback, whose success only restarts the countdown.
        new ApiService().requestLoginSmsCode(gameId, getPhone(), captchaCode, new PhoneLoginFragmentCaptchaCallback(this, BaseEntity.class));
    }

    @Override
    public void loadCaptchaImage(ImageView imageView) {
        // The picture is fetched for the number in the field now, so it belongs to the number the
        // code is being asked for.
        Picasso.with(getActivity()).load(new ApiService().getCaptchaUrl(getPhone())).into(imageView);
    }

    static boolean isPhoneValid(PhoneLoginFragment fragment) {
        return InputValidator.isValid(fragment.getPhone());
    }

    static void requestSmsCode(PhoneLoginFragment fragment) {
        fragment.requestSmsCode();
    }

    static CountdownButton getSmsButton(PhoneLoginFragment fragment) {
        return fragment.smsButton;
    }

    static EditText getPhoneInput(PhoneLoginFragment fragment) {
        return fragment.phoneInput;
    }

    static View getLoginButton(PhoneLoginFragment fragment) {
        return fragment.loginButton;
    }

    static void verifyCode(PhoneLoginFragment fragment) {
        fragment.verifyCode();
    }

    // The picture code asked for by -600, from the captcha URL
    static void showCaptcha(PhoneLoginFragment fragment, String captchaUrl) {
        new CaptchaDialog(fragment.getActivity(), fragment).setCaptchaData(captchaUrl).showDialog();
    }

    static void loginWithSmsToken(PhoneLoginFragment fragment, String smsToken) {
        // The phone is read from the field again at login time, so an edit made after the code was
        // sent goes into the login.
        AccountManager.getInstance().loginWithSmsToken(fragment.gameId, fragment.getPhone(), smsToken);
    }

    // The code asked with the picture code was sent: the countdown runs
    static void startCountdown(PhoneLoginFragment fragment) {
        fragment.smsButton.start();
    }
}
