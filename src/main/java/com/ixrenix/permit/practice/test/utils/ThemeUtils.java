/*
 * Two helpers that turn theme attributes and dp values into the numbers views take.
 */
package com.ixrenix.permit.practice.test.utils;

import android.content.Context;
import android.util.TypedValue;

public class ThemeUtils {

    /**
     * The colour the current theme gives attribute attr (for example R.attr.color_text_item_answer).
     */
    public static int getColorFromAttr(Context context, int attr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(attr, typedValue, true);
        // With resolveRefs true a reference is followed to its final value, so for a colour
        // attribute data holds the colour as ARGB.
        return typedValue.data;
    }

    public static int dpToPx(Context context, int dp) {
        // Rounded to the nearest pixel: 20 dp at density 2.625 is 52.5, which is returned as 53.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
