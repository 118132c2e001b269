/*
 * Shows a phone number in a read-only field beside a change button, and passes button taps to an
 * optional ChangeNumberListener. The two-argument constructor inflates the layout and
 * onFinishInflate looks up the children, so getText and setText work only after inflation.
 */
package com.yy.yyplaysdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.yy.yyplaysdk.ResourceIds;

public class PhoneChangeNumberView extends RelativeLayout implements View.OnClickListener
{
    private Button changeNumberButton;
    private EditText phoneNumberEdit;
    /**
     * May stay null, in which case taps on the button are ignored.
     */
    private ChangeNumberListener listener;

    public void setListener(ChangeNumberListener listener)
    {
        this.listener = listener;
    }

    public interface ChangeNumberListener
    {
        public void onChangeNumberButtonClicked();
    }


    public PhoneChangeNumberView(Context context)
    {
        super(context);
    }

    /**
     * Only this constructor inflates the child layout; with the one-argument constructor no
     * children exist and the fields stay null.
     */
    public PhoneChangeNumberView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(ResourceIds.getLayoutId("ypd_customview_phone_change_number"), this);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        changeNumberButton = (Button)findViewById(ResourceIds.getViewId("ypd_btn_change_phone_number"));
        phoneNumberEdit = (EditText)findViewById(ResourceIds.getViewId("ypd_edittext_phonenumber"));
        setupViews();
    }

    private void setupViews()
    {
        changeNumberButton.setOnClickListener(this);
        // With both kinds of focus off, the user cannot edit the field, so the number changes only
        // through setText.
        phoneNumberEdit.setFocusable(false);
        phoneNumberEdit.setFocusableInTouchMode(false);
    }

    public String getText()
    {
        return phoneNumberEdit.getText().toString();
    }

    public void setText(String phone)
    {
        phoneNumberEdit.setText(phone);
    }

    @Override
    public void onClick(View view)
    {
        // The id check ties the callback to the change button alone, and the null check lets taps
        // before setListener pass silently.
        if(view.getId() == ResourceIds.getViewId("ypd_btn_change_phone_number") && listener != null)
        {
            listener.onChangeNumberButtonClicked();
        }
    }
}
