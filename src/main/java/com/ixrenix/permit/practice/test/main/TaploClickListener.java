/*
 * Listener for home tile 7: after the debounce it calls showAdThenRunFast with a
 * TaploLaunchAction.
 */
package com.ixrenix.permit.practice.test.main;

import android.view.View;

class TaploClickListener extends MainActivity.DebouncedClickListener {
    final MainActivity activity;

    TaploClickListener(MainActivity mainActivity) {
        mainActivity.super();
        this.activity = mainActivity;
    }

    public void onDebouncedClick(View view) {
        this.activity.showAdThenRunFast(new TaploLaunchAction(this));
    }
}
