/*
 * An EditText whose input length is capped by an InputFilter.
 */
package com.yy.yyplaysdk.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * An input that takes at most 20 characters.
 */
public class LimitEditText extends EditText {
    private static final int MAX_LENGTH = 20;

    public LimitEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This replaces any filters set in XML, so only the 20-character cap is applied; longer
        // pasted text is cut down to 20.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
    }
}
