/*
 * Runs after the ad step of the guide screen's begin button. With a true "back" extra it only
 * closes the guide screen. Otherwise it copies the ID_STATE and TYPE_VEHICLE extras into
 * preferences, using -1 for any that are absent, and opens MainActivity.
 */
package com.ixrenix.permit.practice.test.main;

import android.content.Intent;

import com.ixrenix.permit.practice.test.utils.PreferenceUtils;

class ContinueAction implements BaseAdActivity.AdFinishedCallback {
    final BeginClickListener listener;

    ContinueAction(BeginClickListener listener1) {
        listener = listener1;
    }

    @Override
    public void onFinished() {
        boolean back = listener.screen.getIntent().getBooleanExtra("back", false);
        if (back) {
            listener.screen.finish();
        } else {
            PreferenceUtils.putInt("ID_STATE", listener.screen.getIntent().getIntExtra("ID_STATE", -1));
            PreferenceUtils.putInt("TYPE_VEHICLE", listener.screen.getIntent().getIntExtra("TYPE_VEHICLE", -1));
            Intent intent = new Intent(listener.screen, MainActivity.class);
            // CLEAR_TOP closes any activities above an existing MainActivity in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            listener.screen.startActivity(intent);
        }
    }
}
