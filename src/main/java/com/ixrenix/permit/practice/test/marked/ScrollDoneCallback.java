/*
 * Final step of a list tap: once showAdThenRun invokes onFinished, this sets the activity's
 * currentIndex to the tapped position and jumps the pager there without animation.
 */
package com.ixrenix.permit.practice.test.marked;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;

class ScrollDoneCallback implements BaseAdActivity.AdFinishedCallback {
    final ScrollToPageRunnable runnable;

    ScrollDoneCallback(ScrollToPageRunnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onFinished() {
        ItemClickListener cl = runnable.itemClickListener;
        int pos = runnable.position;
        cl.activity.currentIndex = pos;
        cl.activity.viewPager.setCurrentItem(pos, false);
    }
}
