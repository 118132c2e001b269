/*
 * A RelativeLayout that inflates its layout resource, finds the code field once inflation finishes
 * and attaches a VerifyCodeWatcher as its text listener. isCodeValid asks the watcher, while
 * getText and getEditText expose the field itself.
 */
package com.yy.yyplaysdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.yy.yyplaysdk.ResourceIds;
import com.yy.yyplaysdk.VerifyCodeWatcher;

/**
 * Verification-code input whose validity is tracked by a VerifyCodeWatcher attached to the field.
 */
public class VerifyCodeView extends RelativeLayout
{
	private EditText codeEdit;
	private VerifyCodeWatcher codeWatcher;
	
	/**
	 * This constructor inflates nothing, so codeEdit and codeWatcher stay null unless the children
	 * come from elsewhere.
	 */
	public VerifyCodeView(Context context) 
	{
		super(context);
	}

	public VerifyCodeView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Inflates into this view as the parent, so the layout's children become its children.
		inflater.inflate(ResourceIds.getLayoutId("ypd_customview_vericode"), this);
	}

	@Override
	protected void onFinishInflate() 
	{
		super.onFinishInflate();
		// Looked up by resource name through ResourceIds; the field must exist in the inflated
		// layout.
		codeEdit = (EditText)findViewById(ResourceIds.getViewId("ypd_editText_verifycode"));
		setupWatcher();
	}
	
	private void setupWatcher()
	{
		codeWatcher = new VerifyCodeWatcher(codeEdit);
		// The watcher is added as a listener, so it sees each edit from then on.
		codeEdit.addTextChangedListener(codeWatcher);
	}

	/**
	 * Works only after onFinishInflate has attached the watcher; before that, codeWatcher is null.
	 */
	public boolean isCodeValid()
	{
		return codeWatcher.isValid();
	}
	
	public String getText()
	{
		return codeEdit.getText().toString();
	}
	
	public EditText getEditText()
	{
		return codeEdit;
	}
}
