/*
 * Click handler for the header back button that forwards the tap to
 * WrongQuestAcitivty.onBackPressed, so an open drawer is closed before the screen is left.
 */
package com.ixrenix.permit.practice.test.wrong;

import android.view.View;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;

class BackClickListener extends BaseAdActivity.ThrottledClickListener {
    BackClickListener(WrongQuestAcitivty arg0) {
        arg0.super();
        this.outer = arg0;
    }

    final WrongQuestAcitivty outer;

    @Override
    public void onThrottledClick(View v) {
        outer.onBackPressed();
    }
}
