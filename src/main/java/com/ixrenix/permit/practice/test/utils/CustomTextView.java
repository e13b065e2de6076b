/*
 * Text view that scales its text by the font preference when it is constructed and again whenever
 * applyFontSize is called.
 */
package com.ixrenix.permit.practice.test.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.rey.material.widget.TextView;

/**
 * The app's text view: its size follows the "font_setting_size" preference (the settings seek
 * bar, 3 by default). At 3 the text keeps its layout size; each step up or down scales it by a
 * tenth of that size.
 */
public class CustomTextView extends TextView {
    private static final int DEFAULT_FONT_SETTING = 3;
    private float layoutTextSize;

    public CustomTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout size is kept before any scaling, so each applyFontSize starts from it and
        // repeated calls do not compound.
        layoutTextSize = getTextSize();
        applyFontSize();
    }

    public void applyFontSize() {
        int step = PreferenceUtils.getInt("font_setting_size", DEFAULT_FONT_SETTING) - DEFAULT_FONT_SETTING;
        // Pixels, because getTextSize returned pixels. With a 40 px layout size, setting 5 gives
        // step 2 and 40 × 1.2 = 48 px; setting 0 gives step -3 and 40 × 0.7 = 28 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, layoutTextSize * (1 + step / 10f));
    }
}
