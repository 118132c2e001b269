/*
 * Static view helpers. Screen sides, density and touch slop are read once at class load from
 * AppContextHolder.context, so that context must be set before the first use, and later display
 * changes are not seen. The helpers also cover hiding the keyboard, dp and sp conversion, simple
 * drawables, background compatibility, measuring a detached view, generating view IDs, clipboard
 * copy, short number formatting, and mapping rotation to an orientation code.
 */
package com.yy.yyplaysdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.util.concurrent.atomic.AtomicInteger;

public class ViewUtils {

    /**
     * Taking min and max makes these the same whichever way the device was held at class load.
     */
    public final static int screenShortSide;
    public final static int screenLongSide;

    // 密度
    public final static int densityDpi;

    static {
        int width = AppContextHolder.context.getResources().getDisplayMetrics().widthPixels;
        int height = AppContextHolder.context.getResources().getDisplayMetrics().heightPixels;
        densityDpi = AppContextHolder.context.getResources().getDisplayMetrics().densityDpi;

        screenShortSide = Math.min(width, height);
        screenLongSide = Math.max(width, height);
    }

    public static void hideKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            // The catch covers a null view or a null service; a view without a window token is
            // passed on as is.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    public static void hideKeyboard(Activity activity) {
        // The window token comes from the focused view, so with nothing focused the method does
        // nothing.
        if(activity != null && activity.getCurrentFocus() != null) {
            try {
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds: 1dp at density 1.5 gives 1.5 + 0.5 = 2.0, so 2px.
        // For negative values the cast truncates toward zero: -1dp at 1.5 gives -1.0, so -1px.
        int px = (int)(0.5f + TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
        // A nonzero size that rounds to 0 becomes 1 or -1 with its sign, so 0.2dp at density 1
        // gives 1px rather than vanishing.
        return px == 0 ? dp == 0 ? 0 : dp > 0 ? 1 : -1 : px;
    }

    public static int spToPx(Context context, float sp) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        // scaledDensity includes the user's font scale; unlike dpToPx, there is no minimum of 1,
        // so tiny values can give 0.
        return (int)(sp * scale + 0.5f);
    }

    public static GradientDrawable createRoundRectDrawable(int backgroundColor, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        // The radius is in pixels, not dp.
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(backgroundColor);
        return gradientDrawable;
    }

    public static GradientDrawable createStrokedRoundRectDrawable(int backgroundColor, int strokedColor, int strokedWidth, float radius) {
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setCornerRadius(radius);
        gradientDrawable.setColor(backgroundColor);
        gradientDrawable.setStroke(strokedWidth, strokedColor);
        return gradientDrawable;
    }

    public static ShapeDrawable createStrokeRectDrawable(int strokedColor, float strokedWidth) {
        // A stroke-only rectangle: the paint style leaves the inside unfilled.
        ShapeDrawable dra = new ShapeDrawable(new RectShape());
        dra.getPaint().setColor(strokedColor);
        dra.getPaint().setStyle(Paint.Style.STROKE);
        dra.getPaint().setStrokeWidth(strokedWidth);
        return dra;
    }

    @SuppressWarnings("deprecation")
    public static void setBackground(View view, Drawable drawable) {
        // setBackground exists only from API 16, so older devices take the deprecated call.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public final static int touchSlop;

    static {
        ViewConfiguration viewConfiguration = ViewConfiguration.get(AppContextHolder.context);
        // The number of pixels a touch may move before it counts as a drag.
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    public static void measureView(View view) {
        ViewGroup.LayoutParams p = view.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // With a parent spec of 0, a fixed width of 0 or more becomes EXACTLY that width, and wrap
        // or match becomes UNSPECIFIED.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        // Height 0 falls to UNSPECIFIED here, while width 0 above measures as exactly 0. After the
        // call, getMeasuredWidth and getMeasuredHeight give the view's natural size.
        if (lpHeight > 0) {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(lpHeight, View.MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        }
        view.measure(childWidthSpec, childHeightSpec);
    }

    @SuppressWarnings("NewApi")
    public static int generateViewIdCompat() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return View.generateViewId();
        } else {
            // Compare-and-set loop: it reads the counter, computes the next value wrapping past
            // 0x00FFFFFF back to 1, and retries if another thread moved the counter first. The old
            // value is returned, so IDs run from 1 to 0x00FFFFFF, the same range as
            // View.generateViewId.
            for (;;) {
                final int result = viewIdCounter.get();
                int newValue = result + 1;
                if (newValue > 0x00FFFFFF) newValue = 1;
                if (viewIdCounter.compareAndSet(result, newValue)) {
                    return result;
                }
            }
        }
    }

    private final static AtomicInteger viewIdCounter = new AtomicInteger(1);

    public static void copyToClipboard(String text) {
        ClipboardManager clipboardManager = (ClipboardManager) AppContextHolder.context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The label is the clip's description; the content is plain text.
        ClipData clipData = ClipData.newPlainText("text label", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    public static String formatFloat(float value) {
        // % keeps the sign, so abs makes negatives behave like positives. For example, 3.004 gives
        // about 0.004 and prints "3", and 3.05 gives about 0.05 and prints "3.05". String.format
        // uses the default locale, so the decimal separator can be a comma.
        float decimalPlace = Math.abs(value % 1);
        if(decimalPlace < 0.01f) {
            return String.format("%.0f", value);
        } else if(decimalPlace < 0.1f || Math.abs(value % 0.1f) > 0.01f) {
            return String.format("%.2f", value);
        } else {
            return String.format("%.1f", value);
        }
    }

    /**
     * 根据屏幕旋转和宽高获得对应的 ActivityInfo 屏幕方向值
     * (0 横屏, 1 竖屏, 8 反向横屏, 9 反向竖屏)
     */
    public static int getDisplayRotation(Activity activity) {
        int code = 0;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        boolean standard = false;
        // 判断当前是横屏还是竖屏
        if( ((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)   && (height > width))
                || ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)   && (width > height)) ) {
            standard = true;
        } else {
            standard = false;
        }
        // Example: a phone that is portrait when upright, turned to 90 degrees, has width >
        // height, so standard is true and the code is 0. The same phone at 270 degrees gives 8.
        switch (rotation) {
            case Surface.ROTATION_0:
                code = standard?1:0;
                break;
            case Surface.ROTATION_90:
                code = standard?0:1;
                break;
            case Surface.ROTATION_180:
                code = standard?9:8;
                break;
            case Surface.ROTATION_270:
                code = standard?8:9;
                break;
            // getRotation returns only the four Surface constants, so this branch matches
            // ROTATION_0 in practice.
            default:
                code = standard?1:0;
                break;
        }
        return code;
    }
}
