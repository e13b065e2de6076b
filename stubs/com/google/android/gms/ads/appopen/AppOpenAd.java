// Stand-in for the Google Mobile Ads SDK: app-open ads; every load reports "no fill".
package com.google.android.gms.ads.appopen;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class AppOpenAd {

    /** Loads an ad: reports "no fill" (code 3) to the callback on the main looper. */
    public static void a(Context context, String adUnitId, AdRequest adRequest, int orientation,
                         final AppOpenAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.a(LoadAdError.noFill());
            }
        });
    }

    /** Sets the callback of showing this ad. */
    public abstract void b(FullScreenContentCallback callback);

    /** Shows this ad over the activity. */
    public abstract void c(Activity activity);

    public abstract static class AppOpenAdLoadCallback {

        /** The ad loaded. */
        public abstract void b(AppOpenAd ad);

        /** The load failed. */
        public abstract void a(LoadAdError loadAdError);
    }
}
