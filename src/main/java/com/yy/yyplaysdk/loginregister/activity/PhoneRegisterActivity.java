/*
 * Provides the shared screen for phone-based registration. It binds the phone/countdown view, the
 * SMS-code view and the register button from layout resources, then routes their clicks to two
 * abstract hooks that subclasses implement. A tap on the countdown button passes its
 * ProgressCallback to onGetSmsButtonClicked. A tap on register is throttled and, if both inputs
 * pass validation, sends the phone text and SMS code to onRegisterButtonClicked.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.view.View;
import android.widget.Button;

import com.yy.yyplaysdk.ProgressCallback;
import com.yy.yyplaysdk.ResourceIds;
import com.yy.yyplaysdk.StatsReporter;
import com.yy.yyplaysdk.ui.PhoneCountdownButtonView;
import com.yy.yyplaysdk.ui.VerifyCodeView;

public abstract class PhoneRegisterActivity extends BaseActivity implements View.OnClickListener, PhoneCountdownButtonView.CountdownListener
{

	@Override
	protected boolean isHorizontal() 
	{
		return true;
	}

	@Override
	protected int getLayoutId()
	{
		// checkIntentParams() returning true selects the horizontal layout, and false selects the
		// vertical one.
		return checkIntentParams() ? ResourceIds.getLayoutRes("ypd_activity_change_phone_register_horizon") : ResourceIds.getLayoutRes("ypd_activity_change_phone_register_vertical");
	}

	protected PhoneCountdownButtonView countdownButton;
	protected VerifyCodeView veriCodeView;
	protected Button registerButton;
	/**
	 * Starts null; a subclass sets it after a captcha is verified and sends it with later
	 * requests.
	 */
	protected String captchaCode;

	@Override
	protected void findViews()
	{
		countdownButton = (PhoneCountdownButtonView) findViewById(ResourceIds.getViewId("ypd_phonebuttonView"));

		veriCodeView = (VerifyCodeView) findViewById(ResourceIds.getViewId("ypd_vericodeview"));

		registerButton = (Button) findViewById(ResourceIds.getViewId("ypd_btn_phone_register"));

	}

	@Override
	protected void initViews()
	{
		countdownButton.setCountButtonClickListener(this);
		registerButton.setOnClickListener(this);
	}

	@Override
	protected void initData()
	{
	}

	@Override
	protected void initExtras()
	{
	}

	@Override
	protected boolean shouldShowBackButton()
	{
		return true;
	}

	@Override
	protected void bindData()
	{

	}

	/**
	 * Time in milliseconds of the last register click that reached the throttle check below.
	 */
	private long lastClickTime=0L;
	@Override
	public void onClick(View v)
	{
		if (v.getId() == ResourceIds.getViewId("ypd_btn_phone_register"))
		{
			long currentClickTime = System.currentTimeMillis();
			// Clicks under 1000 ms apart are dropped but still move lastClickTime, so steady
			// tapping faster than once a second is ignored throughout. Clicks at t, t+600 and
			// t+1300 handle only the first, because the third is only 700 ms after the second.
			if (currentClickTime - lastClickTime < 1000) { // 小于1秒
				lastClickTime = currentClickTime;
			} else { // 间隔超过1秒，正常处理点击
				lastClickTime = currentClickTime;

				if (isFormValid())

				{
					// The countdown view holds the phone number, so its text is passed as the
					// phone argument.
					onRegisterButtonClicked(countdownButton.getText(), veriCodeView.getText());
				}
				// Reported for every click that passes the throttle, whether or not the form was
				// valid.
				StatsReporter.reportRegisterButtonClick();
			}
		}
	}

	@Override
	public void onCountButtonClick(ProgressCallback progressCallback)
	{
		onGetSmsButtonClicked(progressCallback);
	}


	private boolean isFormValid()
	{
		// The non-short-circuit & means both validity checks always run, even when the first
		// returns false.
		return countdownButton.isPhoneValid() & veriCodeView.isCodeValid();
	}

	public abstract void onGetSmsButtonClicked(ProgressCallback progressCallback);

	public abstract void onRegisterButtonClicked(String phone, String smsCode);
	
}
