/*
 * Ad-finished callback that starts TrafficSignsAcitivty from MainActivity with no extras; unlike
 * the exam, practice, manual and wrong-answer launches, it passes no state.
 */
package com.ixrenix.permit.practice.test.main;

import android.content.Intent;

import com.ixrenix.permit.practice.test.trafficsigns.TrafficSignsAcitivty;

class TrafficSignsLaunchAction implements BaseAdActivity.AdFinishedCallback {
    final TrafficSignsClickListener listener;

    TrafficSignsLaunchAction(TrafficSignsClickListener trafficSignsClickListener) {
        this.listener = trafficSignsClickListener;
    }

    public void onFinished() {
        this.listener.activity.startActivity(new Intent(this.listener.activity, TrafficSignsAcitivty.class));
    }
}
