/*
 * Drives one picture-code round. show fills the image from the stored URL or asks the listener for
 * it. A tap on the image asks the listener for a new one. Confirm passes a non-empty code back and
 * closes the dialog. The listener owns the retry; this class only collects the code.
 */
package com.yy.yyplaysdk;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Picture-code dialog shown when the server answers an SMS request with -600: the image comes
 * from the captcha URL (a tap asks the listener for a fresh one) and the typed code goes to the
 * listener, which repeats its request with it.
 */
public class CaptchaDialog extends BaseDialog implements View.OnClickListener {

    public interface CaptchaListener {
        void onCaptchaVerified(String captchaCode);

        void loadCaptchaImage(ImageView imageView);
    }

    private final Activity activity;
    private final CaptchaListener listener;
    private ImageView captchaImage;
    private EditText captchaInput;
    private View confirmButton;
    private String captchaUrl;

    /**
     * super runs createView before listener is stored, so createView must not use the listener.
     */
    public CaptchaDialog(Activity activity, CaptchaListener listener) {
        super(activity);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected View createView() {
        // Inflating with a null parent ignores the root's layout params; the dialog supplies the
        // window.
        View view = LayoutInflater.from(context).inflate(ResourceIds.getLayoutId("ypd_dialog_captcha"), null);
        captchaImage = (ImageView) view.findViewById(ResourceIds.getViewId("ypd_iv_captcha"));
        captchaInput = (EditText) view.findViewById(ResourceIds.getViewId("ypd_edittext_captcha"));
        confirmButton = view.findViewById(ResourceIds.getViewId("ypd_btn_captcha_confirm"));
        captchaImage.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        return view;
    }

    public CaptchaDialog setCaptchaUrl(String url) {
        // Kept across shows, so each show reloads the same URL. A tap on the image goes to the
        // listener instead.
        captchaUrl = url;
        return this;
    }

    /**
     * The data of the -600 answer, which is the captcha URL.
     */
    public CaptchaDialog setCaptchaData(String data) {
        return setCaptchaUrl(data);
    }

    @Override
    public void show() {
        // With no URL the listener fills the image; otherwise Picasso loads it from the URL.
        if (TextUtils.isEmpty(captchaUrl)) {
            listener.loadCaptchaImage(captchaImage);
        } else {
            Picasso.with(context).load(captchaUrl).into(captchaImage);
        }
        super.show();
    }

    /**
     * Shows the dialog unless its activity is already closing.
     */
    public void showDialog() {
        // Showing a dialog for a finishing activity can fail with a bad window token, so the
        // dialog is skipped then.
        if (!activity.isFinishing()) {
            show();
        }
    }

    @Override
    public void onClick(View view) {
        if (view == captchaImage) {
            listener.loadCaptchaImage(captchaImage);
        } else if (view == confirmButton) {
            // Trimmed, so "  ab " sends "ab" and input of only spaces counts as empty.
            String code = captchaInput.getText().toString().trim();
            // An empty code keeps the dialog open.
            if (!TextUtils.isEmpty(code)) {
                // Dismissed before the callback, so the dialog is already closed when the listener
                // repeats its request.
                dismiss();
                listener.onCaptchaVerified(code);
            }
        }
    }
}
