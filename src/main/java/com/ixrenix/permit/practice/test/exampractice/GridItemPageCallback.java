/*
 * Last step of a grid tap. When invoked, it records the tapped position as the activity's current
 * index and moves the pager there without animation.
 */
package com.ixrenix.permit.practice.test.exampractice;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;

class GridItemPageCallback implements BaseAdActivity.AdFinishedCallback{
    final GridItemRunnable ir;

    GridItemPageCallback(GridItemRunnable itemRunnable){
        ir=itemRunnable;
    }
    @Override
    public void onFinished() {
        ir.listener.activity.currentIndex = ir.position;
        ir.listener.activity.viewPager.setCurrentItem(ir.position, false);
    }
}
