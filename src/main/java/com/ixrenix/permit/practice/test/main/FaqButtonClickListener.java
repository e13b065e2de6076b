/*
 * Listener for home tile 5: after the debounce it calls showAdThenRun with a
 * FaqButtonLaunchAction, which opens the FAQ screen afterwards.
 */
package com.ixrenix.permit.practice.test.main;

import android.view.View;

class FaqButtonClickListener extends MainActivity.DebouncedClickListener {
    final MainActivity activity;

    FaqButtonClickListener(MainActivity mainActivity) {
        mainActivity.super();
        this.activity = mainActivity;
    }

    public void onDebouncedClick(View view) {
        this.activity.showAdThenRun(new FaqButtonLaunchAction(this));
    }
}
