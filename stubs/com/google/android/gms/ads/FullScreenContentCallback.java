// Stand-in for the Google Mobile Ads SDK: callbacks of a full-screen ad being shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    /**
     * These three are abstract here, so a subclass must override all of them; the SDK gives each
     * an empty body.
     */
    public abstract void onAdDismissedFullScreenContent();

    public abstract void onAdFailedToShowFullScreenContent(AdError adError);

    public abstract void onAdShowedFullScreenContent();
}
