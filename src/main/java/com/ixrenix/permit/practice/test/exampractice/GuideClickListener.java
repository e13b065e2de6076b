/*
 * Click listener for the practice list's guide button; it opens the list's guide dialog unless the
 * stored TYPE_VEHICLE preference is 3.
 */
package com.ixrenix.permit.practice.test.exampractice;

import android.view.View;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;

class GuideClickListener extends BaseAdActivity.ThrottledClickListener {

    final PracticeActivityList activity;

    GuideClickListener(PracticeActivityList activityList) {
        activityList.super();
        activity = activityList;
    }

    @Override
    public void onThrottledClick(View view) {
        // An unset preference reads as -1, which is not 3, so in that case the dialog is shown.
        int permitType = PreferenceUtils.getInt("TYPE_VEHICLE", -1);
        if (permitType != 3) {
            activity.showGuideDialog();
        }
    }
}
