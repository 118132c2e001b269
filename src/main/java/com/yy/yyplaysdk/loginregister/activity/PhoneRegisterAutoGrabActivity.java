/*
 * Registers a phone number with a password. The number is read from the device through
 * PhoneNumberHelper and shown in phoneView, and the user types a password. The register button
 * then hands the game id, number and password to AccountManager, and no SMS code is requested on
 * this screen.
 */
package com.yy.yyplaysdk.loginregister.activity;

import android.view.View;
import android.widget.Button;

import com.yy.yyplaysdk.AccountManager;
import com.yy.yyplaysdk.PhoneNumberHelper;
import com.yy.yyplaysdk.ResourceIds;
import com.yy.yyplaysdk.ui.PasswordView;
import com.yy.yyplaysdk.ui.PhoneChangeNumberView;

public class PhoneRegisterAutoGrabActivity extends BaseActivity implements View.OnClickListener
{

	private Button registerButton;

	private PhoneChangeNumberView phoneView;

	private PasswordView passwordView;

	@Override
	protected boolean isHorizontal()
	{
		return false;
	}

	@Override
	protected int getLayoutId()
	{
		// The layout is chosen by checkIntentParams(), whatever isHorizontal() returns.
		return checkIntentParams() ? ResourceIds.getLayoutRes("ypd_activity_phone_auto_grab_register_horizon") : ResourceIds.getLayoutRes("ypd_activity_phone_auto_grab_register_vertical");
	}

	@Override
	protected void findViews()
	{
		phoneView = (PhoneChangeNumberView) findViewById(ResourceIds.getViewId("ypd_phone_change_number_view"));

		registerButton = (Button) findViewById(ResourceIds.getViewId("ypd_btn_phone_register"));
		passwordView = (PasswordView) findViewById(ResourceIds.getViewId("ypd_passwordview"));
	}

	@Override
	protected void initViews()
	{
		registerButton.setOnClickListener(this);
	}

	@Override
	protected void initData()
	{
		PhoneNumberHelper phoneNumberHelper = new PhoneNumberHelper(this);
		// Prefills the field with whatever number PhoneNumberHelper returns for this device.
		phoneView.setText(phoneNumberHelper.getPhoneNumber());
	}

	@Override
	protected void bindData()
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
	public void onClick(View v)
	{
		if (v.getId() == ResourceIds.getViewId("ypd_btn_phone_register"))
		{
			if (isFormValid())
			{
				registerWithPassword();
			}
		}
	}

	private boolean isFormValid()
	{
		// Only the password is checked; the phone number is sent exactly as phoneView holds it.
		return passwordView.isInputValid();
	}

	private void registerWithPassword()
	{
		AccountManager.getInstance().registerWithPassword(gameId, phoneView.getText(), passwordView.getText());
	}


}
