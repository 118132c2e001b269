/*
 * Pairs a phone number field with a countdown button that requests a verification code. The button
 * is enabled only while the field holds exactly 11 characters that a PhoneInputWatcher judges
 * valid. onFinishInflate looks up the children and attaches the watchers, so the view must come
 * from an inflated layout before other methods are used. A tap hands the button itself, as a
 * ProgressCallback, to the registered CountdownListener.
 */
package com.yy.yyplaysdk.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.yy.yyplaysdk.PhoneInputWatcher;
import com.yy.yyplaysdk.ProgressCallback;
import com.yy.yyplaysdk.ResourceIds;

public class PhoneCountdownButtonView extends RelativeLayout implements View.OnClickListener{
		
		private CountdownButton countdownButton;
		private EditText phoneNumberEdit;
		private CountdownListener clickListener;
		private PhoneInputWatcher phoneWatcher;
		
		public PhoneCountdownButtonView(Context context) {
			super(context);
		}

		/**
		 * Only this constructor inflates the child layout; with the one-argument constructor the
		 * fields stay null and every accessor would fail.
		 */
		public PhoneCountdownButtonView(Context context, AttributeSet attrs) {
			super(context, attrs);
			LayoutInflater inflater = LayoutInflater.from(context);
			inflater.inflate(ResourceIds.getLayoutId("ypd_customview_phone_countdown_button"), this);
		}
		
		public void setCountButtonClickListener(CountdownListener listener)
		{
			clickListener = listener;
		}
		
		@Override
		protected void onFinishInflate() {
			super.onFinishInflate();
			countdownButton = (CountdownButton)findViewById(ResourceIds.getViewId("ypd_btn_get_vericode"));
			phoneNumberEdit = (EditText)findViewById(ResourceIds.getViewId("ypd_edittext_phonenumber"));
			// Starts disabled because the field starts empty; the length watcher below enables it
			// later.
			countdownButton.setEnabled(false);
			setupListeners();
		}
		
		private void setupListeners()
		{
			phoneWatcher = new PhoneInputWatcher(phoneNumberEdit);
			// Android notifies text watchers in the order they were added, so phoneWatcher sees
			// each edit before the watcher below calls isPhoneValid().
			phoneNumberEdit.addTextChangedListener(phoneWatcher);
			countdownButton.setOnClickListener(this);
			
			phoneNumberEdit.addTextChangedListener(new TextWatcher() {
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
					// Runs on every edit, whatever the length, ahead of the enable decision.
					countdownButton.setBeforeText();
					// only a full 11-digit number can enable the button
					if(s.length() == 11)
					{
						// Eleven characters are necessary but not enough: if phoneWatcher rejects
						// them, the button stays disabled.
						countdownButton.setEnabled(isPhoneValid());
					}
					else
					{
						countdownButton.setEnabled(false);
					}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) 
				{
				}
				
				@Override
				public void afterTextChanged(Editable s)
				{
				}
			});
		}
		
		public boolean isPhoneValid()
		{
			return phoneWatcher.isValid();
		}
		
		public String getText()
		{
			return phoneNumberEdit.getText().toString();
		}
		
		public EditText getEditText()
		{
			return phoneNumberEdit;
		}

		@Override
		public void onClick(View view) 
		{
			// Taps before setCountButtonClickListener has been called do nothing.
			if(view.getId() == ResourceIds.getViewId("ypd_btn_get_vericode") && clickListener != null)
			{
				clickListener.onCountButtonClick(countdownButton);
			}
		}
				
		public interface CountdownListener
		{
			public void onCountButtonClick(ProgressCallback callback);
		}

}
