/*
 * Receives taps on a row of the wrong-question list and, instead of moving the pager directly,
 * posts a DelayedScrollTask for that position onto the pager's message queue.
 */
package com.ixrenix.permit.practice.test.wrong;

import android.view.View;

import com.ixrenix.permit.practice.test.adapter.WrongQuestionAdapter;

class ItemClickListener implements WrongQuestionAdapter.WrongQuestionClickListener {
    final WrongQuestAcitivty activity;
    ItemClickListener(WrongQuestAcitivty activity) {
        this.activity= activity;
    }
    @Override
    public void onItemClick(View v, int position) {
        activity.viewPager.postDelayed(new DelayedScrollTask(this,position),0);
    }
}
