/*
 * Callback run when the ad step started by ExamClickListener ends: it starts ExamActivityList from
 * MainActivity with the activity's currentState as the "state" parcelable extra.
 */
package com.ixrenix.permit.practice.test.main;

import android.content.Intent;
import android.os.Bundle;

import com.ixrenix.permit.practice.test.testquestion.ExamActivityList;

class ExamLaunchAction implements BaseAdActivity.AdFinishedCallback {
    final ExamClickListener listener;

    ExamLaunchAction(ExamClickListener examClickListener) {
        this.listener = examClickListener;
    }

    public void onFinished() {
        Intent intent = new Intent(this.listener.activity, ExamActivityList.class);
        Bundle bundle = new Bundle();
        // currentState is read when the ad step ends, not at the moment of the tap.
        bundle.putParcelable("state", this.listener.activity.currentState);
        intent.putExtras(bundle);
        this.listener.activity.startActivity(intent);
    }
}
