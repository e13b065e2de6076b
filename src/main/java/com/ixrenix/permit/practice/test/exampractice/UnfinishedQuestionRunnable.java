/*
 * Middle step of the unfinished-question jump, run from the pager's queue. It hands an
 * UnfinishedQuestionPageCallback to showAdThenRunFast, so the page change waits until that
 * callback is invoked.
 */
package com.ixrenix.permit.practice.test.exampractice;

class UnfinishedQuestionRunnable implements Runnable{
    final UnfinishedQuestionListener listener;
    final int position;

    UnfinishedQuestionRunnable(UnfinishedQuestionListener unfinishedQuestionListener,int position){
        listener=unfinishedQuestionListener;
        this.position=position;
    }
    @Override
    public void run() {
        listener.activity.showAdThenRunFast(new UnfinishedQuestionPageCallback(this));
    }
}
