package com.ixrenix.permit.practice.test.wrong;

import android.view.View;

import androidx.core.view.GravityCompat;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;

/**
 * ThrottledClickListener is an inner class of BaseAdActivity, so it needs an enclosing instance,
 * and arg0.super() supplies it.
 */
class DrawerToggleClick extends BaseAdActivity.ThrottledClickListener {
    DrawerToggleClick(WrongQuestAcitivty arg0) {
        arg0.super();
        this.outer = arg0;
    }

    final WrongQuestAcitivty outer;

    @Override
    public void onThrottledClick(View v) {
        // Opens the end drawer unless the start drawer is open, in which case it closes the end
        // drawer.
        if (outer.drawerLayout != null) {
            if (!outer.drawerLayout.isDrawerOpen(GravityCompat.START)) {
                outer.drawerLayout.openDrawer(GravityCompat.END);
            } else {
                outer.drawerLayout.closeDrawer(GravityCompat.END);
            }
        }
    }
}
