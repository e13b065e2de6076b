/*
 * Ad-finished callback for the FAQ card; it starts FAQActivityScreen with no extras, exactly as
 * FaqButtonLaunchAction does for the tile.
 */
package com.ixrenix.permit.practice.test.main;

import android.content.Intent;

import com.ixrenix.permit.practice.test.faq.FAQActivityScreen;

class FaqLaunchAction implements BaseAdActivity.AdFinishedCallback {
    final FaqClickListener listener;

    FaqLaunchAction(FaqClickListener faqClickListener) {
        this.listener = faqClickListener;
    }

    public void onFinished() {
        this.listener.activity.startActivity(new Intent(this.listener.activity, FAQActivityScreen.class));
    }
}
