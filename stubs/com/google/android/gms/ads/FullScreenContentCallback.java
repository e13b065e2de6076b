// Stand-in for the Google Mobile Ads SDK: callbacks of a full-screen ad being shown.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    /** The ad was dismissed. */
    public abstract void a();

    /** The ad failed to show. */
    public abstract void b(AdError adError);

    /** The ad was shown. */
    public abstract void d();
}
