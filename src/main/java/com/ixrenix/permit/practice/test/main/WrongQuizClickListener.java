/*
 * Listener for home tile 4: it counts wrong answers for the current state before any ad, then
 * either opens the wrong-answer quiz through showAdThenRun and WrongQuizLaunchAction or shows an
 * alert saying there are none.
 */
package com.ixrenix.permit.practice.test.main;

import android.view.View;

import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.utils.DialogBuilder;

class WrongQuizClickListener extends MainActivity.DebouncedClickListener {
    final MainActivity activity;

    WrongQuizClickListener(MainActivity mainActivity) {
        mainActivity.super();
        this.activity = mainActivity;
    }

    public void onDebouncedClick(View view) {
        // Counted through MainActivity's questionDb on every tap; a count of 0 or less takes the
        // alert path, whose OK button still runs an ad through WrongQuizEmptyAction.
        if (this.activity.questionDb.countIncorrectQuestions(this.activity.currentState) > 0) {
            this.activity.showAdThenRun(new WrongQuizLaunchAction(this));
            return;
        }
        DialogBuilder.AlertBuilder alertBuilder = new DialogBuilder.AlertBuilder(this.activity);
        alertBuilder.setTitle("WRONG ANSWER QUIZ");
        alertBuilder.setMessage("You have no wrong questions!");
        alertBuilder.setButtonText(this.activity.getString(R.string.ok));
        alertBuilder.setButtonListener(new WrongQuizEmptyAction(this));
        alertBuilder.show();
    }
}
