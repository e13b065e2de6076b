/*
 * Ad-finished callback that starts PracticeActivityList from MainActivity with the activity's
 * currentState as the "state" parcelable extra.
 */
package com.ixrenix.permit.practice.test.main;

import android.content.Intent;
import android.os.Bundle;

import com.ixrenix.permit.practice.test.exampractice.PracticeActivityList;

class PracticeLaunchAction implements BaseAdActivity.AdFinishedCallback {
    final PracticeClickListener listener;

    PracticeLaunchAction(PracticeClickListener practiceClickListener) {
        this.listener = practiceClickListener;
    }

    public void onFinished() {
        Intent intent = new Intent(this.listener.activity, PracticeActivityList.class);
        Bundle bundle = new Bundle();
        // Read when the ad step ends, so the screen gets whatever currentState holds at that
        // moment.
        bundle.putParcelable("state", this.listener.activity.currentState);
        intent.putExtras(bundle);
        this.listener.activity.startActivity(intent);
    }
}
