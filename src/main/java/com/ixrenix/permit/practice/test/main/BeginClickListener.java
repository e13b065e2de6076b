/*
 * Listener for the guide screen's begin button; it runs ContinueAction after the showAdThenRunFast
 * ad step.
 */
package com.ixrenix.permit.practice.test.main;

import android.view.View;

class BeginClickListener extends BaseAdActivity.ThrottledClickListener {
    final GuideActivityScreen screen;
    BeginClickListener(GuideActivityScreen activity) {
        activity.super();
        screen = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        screen.showAdThenRunFast(new ContinueAction(BeginClickListener.this));
    }
}
