/*
 * Throttled click handler for the header list button that toggles the right-hand (END) drawer
 * holding the question list, opening it when closed and closing it when open.
 */
package com.ixrenix.permit.practice.test.marked;

import android.view.Gravity;
import android.view.View;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;

// ---- Drawer toggle ----
class DrawerToggleListener extends BaseAdActivity.ThrottledClickListener {
    final MarkedQuestAcitivty activity;

    DrawerToggleListener(MarkedQuestAcitivty activity) {
        activity.super();
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        // Does nothing while the drawer layout is not bound.
        if (activity.drawerLayout != null) {
            if (!activity.drawerLayout.isDrawerOpen(Gravity.END)) {
                activity.drawerLayout.openDrawer(Gravity.END);
            } else {
                activity.drawerLayout.closeDrawer(Gravity.END);
            }
        }
    }
}
