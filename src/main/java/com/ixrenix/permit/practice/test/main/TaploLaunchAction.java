/*
 * Ad-finished callback that delegates to MainActivity.openTaplo, which starts TaploActivityScreen.
 */
package com.ixrenix.permit.practice.test.main;

class TaploLaunchAction implements BaseAdActivity.AdFinishedCallback {
    final TaploClickListener listener;

    TaploLaunchAction(TaploClickListener taploClickListener) {
        this.listener = taploClickListener;
    }

    public void onFinished() {
        this.listener.activity.openTaplo();
    }
}
