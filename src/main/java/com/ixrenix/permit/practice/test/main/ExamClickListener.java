/*
 * Home tile listener: after MainActivity's debounce it calls showAdThenRun with an
 * ExamLaunchAction, which opens the exam list once the ad step ends.
 */
package com.ixrenix.permit.practice.test.main;

import android.view.View;

class ExamClickListener extends MainActivity.DebouncedClickListener {
    final MainActivity activity;

    ExamClickListener(MainActivity mainActivity) {
        mainActivity.super();
        this.activity = mainActivity;
    }

    public void onDebouncedClick(View view) {
        this.activity.showAdThenRun(new ExamLaunchAction(this));
    }
}
