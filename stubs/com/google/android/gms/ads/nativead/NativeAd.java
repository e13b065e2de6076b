// Stand-in for the Google Mobile Ads SDK: a loaded native ad (none ever loads here).
package com.google.android.gms.ads.nativead;

public abstract class NativeAd {

    /** Releases the ad. */
    public abstract void a();

    public interface OnNativeAdLoadedListener {

        void onNativeAdLoaded(NativeAd ad);
    }
}
