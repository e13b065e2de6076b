/*
 * Toggles the activity's end-side drawer from a button click. It is built on the base activity's
 * ThrottledClickListener, and its onThrottledClick hook does nothing while drawerLayout is null.
 */
package com.ixrenix.permit.practice.test.exampractice;

import android.view.Gravity;
import android.view.View;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;

class DrawerToggleClickListener extends BaseAdActivity.ThrottledClickListener {
    final TestQuestPracticeActivity activity;

    DrawerToggleClickListener(TestQuestPracticeActivity activity) {
        // ThrottledClickListener is an inner class of BaseAdActivity, so its constructor needs an
        // enclosing instance; the qualified super call supplies the activity.
        activity.super();
        this.activity = activity;
    }

    /**
     * Opens the end drawer, or closes it when it is already open.
     */
    @Override
    public void onThrottledClick(View view) {

        if (activity.drawerLayout != null) {
            if (!activity.drawerLayout.isDrawerOpen(Gravity.END)) {
                activity.drawerLayout.openDrawer(Gravity.END);
            } else {
                activity.drawerLayout.closeDrawer(Gravity.END);
            }
        }
    }
}
