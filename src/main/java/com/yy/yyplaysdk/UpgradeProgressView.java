/*
 * Shows upgrade progress. The layout is inflated into the view itself, given the common background
 * and bottom padding, and its text view and progress bar are exposed for direct updates. The
 * static LAYOUT_PARAMS centers the view at 302dp wide and content height.
 */
package com.yy.yyplaysdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

@SuppressLint("ViewConstructor")
public class UpgradeProgressView extends RelativeLayout {

    /**
     * This is built at class load from AppContextHolder.context, which must already be set, and it
     * is one instance shared by every view added with it.
     */
    public static final LayoutParams LAYOUT_PARAMS = new LayoutParams(
            ViewUtils.dpToPx(AppContextHolder.context, 302), ViewGroup.LayoutParams.WRAP_CONTENT);
    private static final int BOTTOM_PADDING = ViewUtils.dpToPx(AppContextHolder.context, 28);

    static {
        LAYOUT_PARAMS.addRule(CENTER_IN_PARENT);
    }

    public TextView progressText;
    public ProgressBar progressBar;

    public UpgradeProgressView(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(ResourceIds.getLayoutId("yyml_view_upgrade_progress"), this);

        setBackgroundResource(ResourceIds.getDrawableId("yyml_background_common"));
        setPadding(0, 0, 0, BOTTOM_PADDING);

        progressText = (TextView) findViewById(ResourceIds.getViewId("yyml_vup_text"));
        progressBar = (ProgressBar) findViewById(ResourceIds.getViewId("yyml_vup_progress"));
    }

    public void setText(String message) {
        progressText.setText(message);
    }

    /**
     * ProgressBar clamps the value to its own range, so values outside it show as empty or full.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }
}
