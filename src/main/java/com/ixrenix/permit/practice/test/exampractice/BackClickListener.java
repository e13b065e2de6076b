package com.ixrenix.permit.practice.test.exampractice;

import android.view.View;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;

/**
 * Back button listener. The throttling comes from the base class.
 */
class BackClickListener extends BaseAdActivity.ThrottledClickListener {
    final PracticeActivityList activity;
    BackClickListener(PracticeActivityList activityList) {
        // ThrottledClickListener is an inner class of BaseAdActivity, so it needs an enclosing
        // activity instance.
        activityList.super();
        activity = activityList;
    }

    @Override
    public void onThrottledClick(View view) {
        activity.onBackPressed();
    }
}
