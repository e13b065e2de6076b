/*
 * Forwards each onThrottledClick to ExamActivityList.onBackPressed. The activity.super() call
 * binds the inner ThrottledClickListener class to that activity as its enclosing instance.
 */
package com.ixrenix.permit.practice.test.testquestion;

import android.view.View;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;

class BackButtonListener extends BaseAdActivity.ThrottledClickListener {
    final ExamActivityList activity;

    BackButtonListener(ExamActivityList activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        activity.onBackPressed();
    }
}
