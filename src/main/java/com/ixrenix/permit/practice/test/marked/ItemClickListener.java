/*
 * Receives taps on a row of the marked-question list and posts a ScrollToPageRunnable with the
 * tapped position, which later moves the pager to that question.
 */
package com.ixrenix.permit.practice.test.marked;

import android.view.View;

import com.ixrenix.permit.practice.test.adapter.MarkedQuestionAdapter;

// ---- List item click ----
class ItemClickListener implements MarkedQuestionAdapter.MarkedQuestionClickListener {
    final MarkedQuestAcitivty activity;

    ItemClickListener(MarkedQuestAcitivty activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(View view, int position) {
        activity.viewPager.postDelayed(new ScrollToPageRunnable(this, position), 0L);
    }
}
