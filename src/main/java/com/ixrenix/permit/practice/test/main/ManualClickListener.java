/*
 * Listener for home tile 6: after the debounce it calls showAdThenRunFast with a
 * ManualLaunchAction, which opens the driver manual.
 */
package com.ixrenix.permit.practice.test.main;

import android.view.View;

class ManualClickListener extends MainActivity.DebouncedClickListener {
    final MainActivity activity;

    ManualClickListener(MainActivity mainActivity) {
        mainActivity.super();
        this.activity = mainActivity;
    }

    public void onDebouncedClick(View view) {
        this.activity.showAdThenRunFast(new ManualLaunchAction(this));
    }
}
