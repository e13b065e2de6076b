package com.ixrenix.permit.practice.test.exampractice;

import android.view.View;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;

/**
 * Routes the back button through the activity so open drawers close before the screen does.
 */
class BackClickListener extends BaseAdActivity.ThrottledClickListener {
    final TestQuestPracticeActivity activity;

    BackClickListener(TestQuestPracticeActivity activity) {
        // ThrottledClickListener is an inner class of BaseAdActivity, so it needs an enclosing
        // instance.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        activity.onBackPressed();
    }
}
