/*
 * Listener for the FAQ card on the home screen: unlike tile 5 it uses showAdThenRunFast, then
 * FaqLaunchAction opens FAQActivityScreen.
 */
package com.ixrenix.permit.practice.test.main;

import android.view.View;

class FaqClickListener extends MainActivity.DebouncedClickListener {
    final MainActivity activity;

    FaqClickListener(MainActivity mainActivity) {
        mainActivity.super();
        this.activity = mainActivity;
    }

    public void onDebouncedClick(View view) {
        this.activity.showAdThenRunFast(new FaqLaunchAction(this));
    }
}
