package com.ixrenix.permit.practice.test.exampractice;

import android.view.Gravity;

import com.ixrenix.permit.practice.test.main.BaseAdActivity;

/**
 * Runs after the ad. It moves the pager, titles, drawer and grid to the unanswered question.
 */
class UnfinishedQuestionPageCallback implements BaseAdActivity.AdFinishedCallback{
    final UnfinishedQuestionRunnable ur;

    UnfinishedQuestionPageCallback(UnfinishedQuestionRunnable itemRunnable){
        ur=itemRunnable;
    }
    @Override
    public void onFinished() {
        // Assigned before setCurrentItem so onPageSelected sees no index change and skips the
        // spotlight guide.
        ur.listener.activity.currentIndex = ur.position;
        ur.listener.activity.bottomTitle.setText("Question " + (ur.listener.activity.currentIndex + 1) + " / " + ur.listener.activity.questions.size());
        ur.listener.activity.rightTitle.setText((ur.listener.activity.currentIndex + 1) + " / " + ur.listener.activity.questions.size());
        ur.listener.activity.viewPager.setCurrentItem(ur.listener.activity.currentIndex, false);
        // Toggles the end drawer in the same way as the list button.
        if (ur.listener.activity.drawerLayout != null) {
            if (!ur.listener.activity.drawerLayout.isDrawerOpen(Gravity.END)) {
                ur.listener.activity.drawerLayout.openDrawer(Gravity.END);
            } else {
                ur.listener.activity.drawerLayout.closeDrawer(Gravity.END);
            }
        }
        ur.listener.activity.recyclerView.smoothScrollToPosition(ur.position);
    }
}
