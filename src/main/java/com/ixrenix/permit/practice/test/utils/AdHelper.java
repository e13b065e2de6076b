/*
 * Static ad and purchase helpers shared by the screens: fixed ad unit ids, the global ad switch,
 * the premium check and the rated flag. The premium check asks the billing client for the
 * remove-ads purchase, and the rated flag is kept in preferences. adsEnabled is the only state
 * held here; isPremium and isRated read their sources on every call.
 */
package com.ixrenix.permit.practice.test.utils;

import android.content.Context;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.util.Locale;

/**
 * Ad unit ids, the ad switch, the premium (ads removed) and rated flags, and the splash and home texts.
 */
public class AdHelper {
    /**
     * The same id is sent to the purchase flow and matched in isPremium, so both uses refer to one
     * product.
     */
    public static final String PRODUCT_REMOVE_ADS = "remove_ads";

    public static final String[] SPLASH_TEXTS = {
            "Pass your permit test on the first try",
            "Practice today, drive tomorrow",
            "Real questions, instant answers"
    };

    public static final String[] SUB_TITLES = {
            "Ready for today's practice?",
            "A few questions a day keep the retest away",
            "Know the signs, know the rules"
    };

    /** Global ad switch: when false no ad is requested. */
    public static boolean adsEnabled = true;

    private static final String KEY_RATED = "is_rated";

    public static String getAppOpenAdUnitId() {
        return "app-open-unit";
    }

    public static String getBannerAdUnitId() {
        return "banner-unit";
    }

    public static String getNativeAdUnitId() {
        return "native-unit";
    }

    public static String getInterstitialAdUnitId() {
        return "interstitial-unit";
    }

    /**
     * Hands the loaded ad to its view; the stand-in's native ads carry no assets to bind.
     */
    public static void populateNativeAdView(NativeAd nativeAd, NativeAdView adView) {
        // The ad is kept as the view's tag, where getTag can read it back.
        adView.setTag(nativeAd);
    }

    /**
     * True once the user owns the remove-ads purchase (purchase state 1: purchased, not pending).
     */
    public static boolean isPremium(Context context) {
        // Purchases are queried anew on every call, with no cache, and the loop stops at the first
        // match.
        for (Purchase purchase : BillingClient.queryPurchases()) {
            // The constant is on the left, so a purchase with a null product id simply fails the
            // test.
            if (PRODUCT_REMOVE_ADS.equals(purchase.getProductId()) && purchase.getPurchaseState() == 1) {
                return true;
            }
        }
        return false;
    }

    public static boolean isRated(Context context) {
        return PreferenceUtils.getBoolean(KEY_RATED);
    }

    public static void setRated(Context context) {
        PreferenceUtils.putBoolean(KEY_RATED, true);
    }

    /**
     * A screen title from its string resource, in capitals.
     */
    public static String formatTitle(String title) {
        // Locale.US gives the same mapping on every device: "i" becomes "I" rather than the dotted
        // capital a Turkish locale would give.
        return title.toUpperCase(Locale.US);
    }
}
