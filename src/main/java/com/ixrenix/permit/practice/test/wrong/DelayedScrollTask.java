/*
 * Runnable queued by ItemClickListener that keeps the tapped list position and, when run, passes a
 * ScrollCallback for it to the activity's showAdThenRun.
 */
package com.ixrenix.permit.practice.test.wrong;

class DelayedScrollTask implements Runnable {
    final ItemClickListener listener;
    final int position;
    DelayedScrollTask(ItemClickListener arg0, int arg1) {
        super();
        this.listener = arg0;
        this.position = arg1;
    }
    @Override
    public void run() {
        this.listener.activity.showAdThenRun(new ScrollCallback(this));
    }
}
