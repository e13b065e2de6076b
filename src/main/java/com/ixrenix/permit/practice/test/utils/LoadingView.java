/*
 * A ProgressBar that callers switch into indeterminate mode through startLoading.
 */
package com.ixrenix.permit.practice.test.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A spinning indicator shown while the handbook PDF is fetched and opened.
 */
public class LoadingView extends ProgressBar {

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startLoading() {
        // Indeterminate mode animates without any progress value, so nothing needs updating while
        // the loading lasts.
        setIndeterminate(true);
    }
}
