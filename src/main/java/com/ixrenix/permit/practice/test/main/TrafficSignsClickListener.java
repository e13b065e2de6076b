/*
 * Listener for home tile 3: after the debounce it calls showAdThenRunFast with a
 * TrafficSignsLaunchAction, which opens the traffic signs screen.
 */
package com.ixrenix.permit.practice.test.main;

import android.view.View;

class TrafficSignsClickListener extends MainActivity.DebouncedClickListener {
    final MainActivity activity;

    TrafficSignsClickListener(MainActivity mainActivity) {
        mainActivity.super();
        this.activity = mainActivity;
    }

    public void onDebouncedClick(View view) {
        this.activity.showAdThenRunFast(new TrafficSignsLaunchAction(this));
    }
}
