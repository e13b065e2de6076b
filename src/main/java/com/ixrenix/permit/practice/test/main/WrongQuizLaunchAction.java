/*
 * Ad-finished callback that starts WrongQuestAcitivty with currentState as the "state" parcelable;
 * WrongQuizClickListener creates it only after finding at least one wrong answer for that state.
 */
package com.ixrenix.permit.practice.test.main;

import android.content.Intent;
import android.os.Bundle;

import com.ixrenix.permit.practice.test.wrong.WrongQuestAcitivty;

class WrongQuizLaunchAction implements BaseAdActivity.AdFinishedCallback {
    final WrongQuizClickListener listener;

    WrongQuizLaunchAction(WrongQuizClickListener wrongQuizClickListener) {
        this.listener = wrongQuizClickListener;
    }

    public void onFinished() {
        Intent intent = new Intent(this.listener.activity, WrongQuestAcitivty.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("state", this.listener.activity.currentState);
        intent.putExtras(bundle);
        this.listener.activity.startActivity(intent);
    }
}
