/*
 * Posted by ItemClickListener; when run, it passes a ScrollDoneCallback built from this tapped
 * position to the activity's showAdThenRun.
 */
package com.ixrenix.permit.practice.test.marked;

class ScrollToPageRunnable implements Runnable {
    final ItemClickListener itemClickListener;
    final int position;

    ScrollToPageRunnable(ItemClickListener itemClickListener, int position) {
        this.itemClickListener = itemClickListener;
        this.position = position;
    }

    @Override
    public void run() {
        itemClickListener.activity.showAdThenRun(new ScrollDoneCallback(this));
    }
}
