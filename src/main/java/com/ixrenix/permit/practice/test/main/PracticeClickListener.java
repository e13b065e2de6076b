/*
 * Listener for home tile 2: after the debounce it calls showAdThenRun with a PracticeLaunchAction,
 * which opens the practice list.
 */
package com.ixrenix.permit.practice.test.main;

import android.view.View;

class PracticeClickListener extends MainActivity.DebouncedClickListener {
    final MainActivity activity;

    PracticeClickListener(MainActivity mainActivity) {
        mainActivity.super();
        this.activity = mainActivity;
    }

    public void onDebouncedClick(View view) {
        this.activity.showAdThenRun(new PracticeLaunchAction(this));
    }
}
