/*
 * Ad-finished callback that starts ManualGuideActivity with currentState as the "state"
 * parcelable, the same launch that drawer entry 3 builds inline in onDrawerItemSelected.
 */
package com.ixrenix.permit.practice.test.main;

import android.content.Intent;
import android.os.Bundle;

import com.ixrenix.permit.practice.test.manual.ManualGuideActivity;

class ManualLaunchAction implements BaseAdActivity.AdFinishedCallback {
    final ManualClickListener listener;

    ManualLaunchAction(ManualClickListener manualClickListener) {
        this.listener = manualClickListener;
    }

    public void onFinished() {
        Intent intent = new Intent(this.listener.activity, ManualGuideActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("state", this.listener.activity.currentState);
        intent.putExtras(bundle);
        this.listener.activity.startActivity(intent);
    }
}
