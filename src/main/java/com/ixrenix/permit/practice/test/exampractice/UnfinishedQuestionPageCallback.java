/*
 * Last step of the jump to an unfinished question. When invoked, it sets the activity's current
 * index, both title counters and the pager page without animation, toggles the end drawer, and
 * scrolls the grid to the target cell.
 */
package com.ixrenix.permit.practice.test.exampractice;

import android.view.Gravity;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;

class UnfinishedQuestionPageCallback implements BaseAdActivity.AdFinishedCallback{
    final UnfinishedQuestionRunnable runnable;

    UnfinishedQuestionPageCallback(UnfinishedQuestionRunnable itemRunnable){
        runnable=itemRunnable;
    }
    @Override
    public void onFinished() {
        runnable.listener.activity.currentIndex = runnable.position;
        runnable.listener.activity.bottomTitle.setText("Question " + (runnable.listener.activity.currentIndex + 1) + " / " + runnable.listener.activity.questions.size());
        runnable.listener.activity.rightTitle.setText((runnable.listener.activity.currentIndex + 1) + " / " + runnable.listener.activity.questions.size());
        // Moving to a different page also fires onPageSelected, which refreshes the grid
        // highlight, the saved position and the icons.
        runnable.listener.activity.viewPager.setCurrentItem(runnable.listener.activity.currentIndex, false);
        // This toggles rather than opens: an open drawer is closed and a closed one is opened.
        if (runnable.listener.activity.drawerLayout != null) {
            if (!runnable.listener.activity.drawerLayout.isDrawerOpen(Gravity.END)) {
                runnable.listener.activity.drawerLayout.openDrawer(Gravity.END);
            } else {
                runnable.listener.activity.drawerLayout.closeDrawer(Gravity.END);
            }
        }
        runnable.listener.activity.recyclerView.smoothScrollToPosition(runnable.position);
    }
}
