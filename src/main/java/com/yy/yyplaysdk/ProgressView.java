/*
 * Shows a progress message. The layout is inflated into the view itself, then the background and
 * horizontal padding are set, and the text view is kept for setText. The static LAYOUT_PARAMS
 * centers the view in a RelativeLayout parent at content width and 44dp height.
 */
package com.yy.yyplaysdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class ProgressView extends RelativeLayout{

    /**
     * These sizes are computed at class load from AppContextHolder.context, so that context must
     * be set before this class is first touched. LAYOUT_PARAMS is one shared instance for every
     * ProgressView.
     */
    public static final int DEFAULT_HEIGHT = ViewUtils.dpToPx(AppContextHolder.context, 44);
    private final static int PADDING_LEFT = ViewUtils.dpToPx(AppContextHolder.context, 30);
    private final static int PADDING_RIGHT = ViewUtils.dpToPx(AppContextHolder.context, 26);
    public static final LayoutParams LAYOUT_PARAMS = new LayoutParams(
            ViewGroup.LayoutParams.WRAP_CONTENT, DEFAULT_HEIGHT);
    static {
        LAYOUT_PARAMS.addRule(CENTER_IN_PARENT);
    }

    private TextView progressText;

    public ProgressView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(ResourceIds.getLayoutId("yyml_view_progress"), this);

        setBackgroundResource(ResourceIds.getDrawableId("yyml_background_progress"));
        setPadding(PADDING_LEFT, 0, PADDING_RIGHT, 0);

        // The lookup works because inflate with this as root attached the layout's views under
        // this view.
        progressText = (TextView) findViewById(ResourceIds.getViewId("yyml_view_progress_text"));
    }

    public void setText(String message) {
        progressText.setText(message);
    }

}
