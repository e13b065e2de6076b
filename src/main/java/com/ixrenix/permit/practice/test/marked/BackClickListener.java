/*
 * Throttled click handler for the header back button; it passes the click to the activity's
 * onBackPressed, which closes an open drawer before leaving.
 */
package com.ixrenix.permit.practice.test.marked;

import android.view.View;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;

// ---- Back click ----
class BackClickListener extends BaseAdActivity.ThrottledClickListener {
    final MarkedQuestAcitivty activity;

    BackClickListener(MarkedQuestAcitivty activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        activity.onBackPressed();
    }
}
