/*
 * Sends the real-name form to the server and reports the outcome in toasts. A click first runs the
 * fragment's input check. It then submits the login uid and the text of the name and id-card
 * fields. The anonymous ApiCallback turns each outcome into a toast. Only an accepted submission
 * clears the session's real-name info and sets the current tab config's view order back to 0.
 */
package com.yy.yyplaysdk;

import android.view.View;

import com.yy.yyplaysdk.model.AuthInfo;
import com.yy.yyplaysdk.model.AuthInfoModel;

import java.io.IOException;

import okhttp3.Request;

/**
 * Click handler for the real-name submit button. It keeps its owning fragment to read the inputs
 * and the session.
 */
class RealNameTabFragmentSubmitClickListener implements View.OnClickListener
{
	final RealNameTabFragment fragment;

	RealNameTabFragmentSubmitClickListener(RealNameTabFragment fragment)
	{
		super();
		this.fragment = fragment;
	}

	public void onClick(View view)
	{
		// Nothing is sent unless the fragment's own input check passes.
		if (!RealNameTabFragment.isInputValid(fragment))
		{
			return;
		} else
		{
			(new ApiService()).submitRealName(fragment.userSession.getLoginItem().uid, RealNameTabFragment.nameInput(fragment).getText().toString(), RealNameTabFragment.idCardInput(fragment).getText().toString(), new ApiCallback<AuthInfoModel>(AuthInfoModel.class) {

				public void onFailure(Request request, IOException ioexception)
				{
					// The text comes from the string resource named ypd_net_timeout, looked up by
					// name at run time. The request and the exception are not used, so onResponse
					// can call this with nulls.
					ToastUtil.show(fragment.getString(ResourceIds.getStringId("ypd_net_timeout")));
				}

				public void onReceivedError(int code, String message, String detail)
				{
					// A server-reported error shows only its message; the code and the detail are
					// dropped.
					ToastUtil.show(message);
				}

				public void onResponse(AuthInfoModel model)
				{
					// A null model or null payload goes through onFailure, so the user sees the
					// same timeout text as a network error.
					if (model == null || model.getData() == null)
					{
						onFailure(null, null);
						return;
					}
					AuthInfo authinfo = model.getData();
					// Any status other than 1 shows the server's message and leaves the session
					// and the tab config unchanged.
					if (authinfo.getAuthStatus() != 1)
					{
						ToastUtil.show(authinfo.getMessage());
						return;
					}
					ToastUtil.show("\u63D0\u4EA4\u5B9E\u540D\u8BA4\u8BC1\u6210\u529F\uFF0C\u8BF7\u8010\u5FC3\u7B49\u5019\u5BA1\u6838\u7ED3\u679C");
					// Only this success path clears the real-name info; the status check above
					// returns before reaching it.
					fragment.userSession.setRealNameAuthInfo(null);
					// A failure while resetting the tab config is only printed, because the
					// success toast has already been shown.
					try
					{
						CharacterInputValidator.tabConfigs.get(CharacterInputValidator.tabConfigKey).setValue(CharacterInputValidator.TabViewConfig.VIEW_ORDER_KEY, 0);
					}
					catch (Exception exception)
					{
						exception.printStackTrace();
					}
				}
			});
			return;
		}
	}
}
