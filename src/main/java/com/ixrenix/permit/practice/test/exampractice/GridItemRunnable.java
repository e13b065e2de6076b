/*
 * Middle step of a grid tap, run from the pager's queue. It hands a GridItemPageCallback to
 * showAdThenRun, so the page jump waits until that callback is invoked.
 */
package com.ixrenix.permit.practice.test.exampractice;

class GridItemRunnable implements Runnable{
    final GridItemClickListener listener;
    final int position;

    GridItemRunnable(GridItemClickListener gridItemClickListener,int position){
        listener=gridItemClickListener;
        this.position=position;
    }
    @Override
    public void run() {
        listener.activity.showAdThenRun(new GridItemPageCallback(this));
    }
}
