/*
 * Click handler for the list button, wired in setupViews, that toggles the activity's END-gravity
 * drawer through the shared drawerLayout field; a null field makes the tap do nothing.
 */
package com.ixrenix.permit.practice.test.wrong;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;

class DrawerToggleClick extends BaseAdActivity.ThrottledClickListener {
    DrawerToggleClick(WrongQuestAcitivty arg0) {
        // The qualified arg0.super() call is needed because ThrottledClickListener is an inner
        // class of BaseAdActivity and needs an enclosing activity instance.
        arg0.super();
        this.outer = arg0;
    }

    final WrongQuestAcitivty outer;

    @Override
    public void onThrottledClick(View v) {
        // Opens the end drawer, or closes it when it is already open.
        if (outer.drawerLayout != null) {
            if (!outer.drawerLayout.isDrawerOpen(GravityCompat.END)) {
                outer.drawerLayout.openDrawer(GravityCompat.END);
            } else {
                outer.drawerLayout.closeDrawer(GravityCompat.END);
            }
        }
    }
}
