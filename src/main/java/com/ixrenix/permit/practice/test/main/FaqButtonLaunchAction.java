/*
 * Ad-finished callback for home tile 5 that starts FAQActivityScreen from MainActivity with no
 * extras; FaqLaunchAction does the same for the FAQ card.
 */
package com.ixrenix.permit.practice.test.main;

import android.content.Intent;

import com.ixrenix.permit.practice.test.faq.FAQActivityScreen;

class FaqButtonLaunchAction implements BaseAdActivity.AdFinishedCallback {
    final FaqButtonClickListener listener;

    FaqButtonLaunchAction(FaqButtonClickListener faqButtonClickListener) {
        this.listener = faqButtonClickListener;
    }

    public void onFinished() {
        this.listener.activity.startActivity(new Intent(this.listener.activity, FAQActivityScreen.class));
    }
}
