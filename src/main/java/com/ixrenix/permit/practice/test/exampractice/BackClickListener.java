/*
 * Click listener that forwards a press to onBackPressed of the practice list or practice question
 * screen it was built for.
 */
package com.ixrenix.permit.practice.test.exampractice;

import android.view.View;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;

class BackClickListener extends BaseAdActivity.ThrottledClickListener {
    final BaseAdActivity activity;
    BackClickListener(PracticeActivityList activityList) {
        // The qualified super call makes the given activity the enclosing instance of the inner
        // ThrottledClickListener.
        activityList.super();
        activity = activityList;
    }

    BackClickListener(TestQuestPracticeActivity activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        activity.onBackPressed();
    }
}
