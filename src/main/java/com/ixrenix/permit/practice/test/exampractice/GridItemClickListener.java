/*
 * Turns a tap on a cell in the side grid into a page jump by posting a GridItemRunnable that
 * carries the tapped position.
 */
package com.ixrenix.permit.practice.test.exampractice;

import android.view.View;

import com.ixrenix.permit.practice.test.adapter.PracticeQuestionAdapter;

class GridItemClickListener implements PracticeQuestionAdapter.PracticeQuestionClickListener {
    final TestQuestPracticeActivity activity;

    GridItemClickListener(TestQuestPracticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        // A zero delay still defers the jump until the current click handling on the UI thread has
        // returned.
        activity.viewPager.postDelayed(new GridItemRunnable(this,position), 0);
    }
}
