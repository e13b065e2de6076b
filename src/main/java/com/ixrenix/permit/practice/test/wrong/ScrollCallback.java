/*
 * Final step of a list tap: when onFinished is called through BaseAdActivity.AdFinishedCallback,
 * it stores the tapped position as currentIndex and jumps the pager there without animation.
 */
package com.ixrenix.permit.practice.test.wrong;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;

class ScrollCallback implements BaseAdActivity.AdFinishedCallback {
    final DelayedScrollTask task;
    ScrollCallback(DelayedScrollTask arg0) {
        super();
        this.task = arg0;
    }
    @Override
    public void onFinished() {
        this.task.listener.activity.currentIndex = this.task.position;
        this.task.listener.activity.viewPager.setCurrentItem(this.task.position, false);
    }
}
