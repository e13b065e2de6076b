/*
 * OK handler for the alert WrongQuizClickListener shows when there are no wrong answers; it goes
 * through the same showAdThenRun path as a launch, and the user stays on the home screen
 * afterwards.
 */
package com.ixrenix.permit.practice.test.main;

import com.ixrenix.permit.practice.test.utils.DialogBuilder;

class WrongQuizEmptyAction implements DialogBuilder.DialogClickListener {
    final WrongQuizClickListener listener;

    WrongQuizEmptyAction(WrongQuizClickListener wrongQuizClickListener) {
        this.listener = wrongQuizClickListener;
    }

    public void onClick() {
        // Shows an ad with nothing to run afterwards
        this.listener.activity.showAdThenRun(new BaseAdActivity.AdFinishedCallback() {
            public void onFinished() {
            }
        });
    }
}
