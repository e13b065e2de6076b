/*
 * Menu button listener that toggles the drawer after the debounce: it opens it when closed, closes
 * it when open, and does nothing while drawer is still null.
 */
package com.ixrenix.permit.practice.test.main;

import android.view.View;

class MenuClickListener extends MainActivity.DebouncedClickListener {
    final MainActivity activity;

    MenuClickListener(MainActivity mainActivity) {
        mainActivity.super();
        this.activity = mainActivity;
    }

    public void onDebouncedClick(View view) {
        if (this.activity.drawer != null && !this.activity.drawer.isDrawerOpen()) {
            this.activity.drawer.openDrawer();
        } else if (this.activity.drawer != null) {
            this.activity.drawer.closeDrawer();
        }
    }
}
