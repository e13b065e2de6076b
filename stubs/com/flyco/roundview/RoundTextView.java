// Stand-in for RoundTextView (com.flyco.roundview): a plain TextView; the rounded background comes from the layout.
package com.flyco.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RoundTextView extends TextView {

    /**
     * The rv_ attributes in attrs are ignored here; the library's view reads them to draw its
     * rounded background.
     */
    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
