// Stand-in for the Google Mobile Ads SDK: a banner; a plain FrameLayout whose load never fills.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    /** No banner is ever shown, so the unit id is not kept. */
    public void setAdUnitId(String adUnitId) {
    }

    /** No banner is ever shown, so the size is not kept. */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** Reports "no fill" (code 3) to the listener on the main looper. */
    public void loadAd(AdRequest adRequest) {
        // Throws NullPointerException if no listener was set, whereas the SDK loads without one.
        adListener.postNoFill();
    }
}
