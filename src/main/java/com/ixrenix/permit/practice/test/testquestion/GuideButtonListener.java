/*
 * Click listener for the guide button that opens the guide dialog of ExamActivityList; a missing
 * TYPE_VEHICLE preference reads as -1, so the dialog still opens.
 */
package com.ixrenix.permit.practice.test.testquestion;

import android.view.View;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;

class GuideButtonListener extends BaseAdActivity.ThrottledClickListener {

    final ExamActivityList activity;

    GuideButtonListener(ExamActivityList activity) {
        // This qualified super call makes the activity the enclosing BaseAdActivity instance of
        // the inner ThrottledClickListener class.
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        // The guide dialog is not shown for vehicle type 3
        if (PreferenceUtils.getInt("TYPE_VEHICLE", -1) != 3) {
            activity.showGuideDialog();
        }
    }
}
