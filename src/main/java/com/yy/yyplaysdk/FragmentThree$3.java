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
class FragmentThree$3 implements View.OnClickListener
{
	final FragmentThree fragment;

	FragmentThree$3(FragmentThree fragmentthree)
	{
		super();
		fragment = fragmentthree;
	}

	public void onClick(View view)
	{
		// Nothing is sent unless the fragment's own input check passes.
		if (!FragmentThree.isInputValid(fragment))
		{
			return;
		} else
		{
			(new ApiService()).submitRealName(fragment.userSession.getLoginItem().uid, FragmentThree.nameInput(fragment).getText().toString(), FragmentThree.idCardInput(fragment).getText().toString(), new ApiCallback(AuthInfoModel.class) {

				public void onFailure(Request request, IOException ioexception)
				{
					ToastUtil.show(fragment.getString(ResourceIds.getStringId("ypd_net_timeout")));
				}

				public void onReceivedError(int code, String message, String detail)
				{
					ToastUtil.show(message);
				}

				public void onResponse(Object obj)
				{
					AuthInfoModel model = (AuthInfoModel)obj;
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
					fragment.userSession.setRealNameAuthInfo(null);
					// A failure while resetting the tab config is only printed, because the
					// success toast has already been shown.
					try
					{
						((CharacterInputValidator.TabViewConfig)CharacterInputValidator.tabConfigs.get(CharacterInputValidator.tabConfigKey)).setValue("viewOrder", 0);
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
