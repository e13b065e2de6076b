/*
 * Base activity that every screen extends. onCreate applies the saved light or dark theme and the
 * status bar colour, then starts loading one interstitial. onPostCreate lays a banner over the
 * finished content. Screens call showAdThenRun around navigation. The held ad, the loading flag
 * and the queue of waiting callbacks together keep at most one interstitial loaded or held, and
 * run each callback once, with or without an ad. The upgrade dialog launches the remove-ads
 * purchase, and a successful purchase recreates the activity so that the ad paths see the premium
 * state and stay silent.
 */
package com.ixrenix.permit.practice.test.main;

import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.ixrenix.permit.practice.test.R;
import com.ixrenix.permit.practice.test.utils.AdHelper;
import com.ixrenix.permit.practice.test.utils.DialogBuilder;
import com.ixrenix.permit.practice.test.utils.PreferenceUtils;
import com.ixrenix.permit.practice.test.utils.ThemeUtils;
import com.rey.material.drawable.RippleDrawable;

import java.util.ArrayList;
import java.util.List;

import billing.model.BillingErrorResult;
import billing.model.PurchaseInfo;
import billing.status.BillingErrorType;
import billing.status.ProductType;

/**
 * Base of every screen: applies the light or dark theme, shows a banner and interstitials to users who have not
 * removed ads, and offers the remove-ads purchase. Subclasses set the three flags before super.onCreate.
 */
public class BaseAdActivity extends AppCompatActivity {
    private static final String TAG = "BaseAdActivity";
    /**
     * Milliseconds, on the same scale as SystemClock.elapsedRealtime, the clock
     * ThrottledClickListener compares against.
     */
    private static final long CLICK_INTERVAL = 500;

    /**
     * Read in onPostCreate; a subclass that turns it off gets no banner.
     */
    public boolean bannerEnabled = true;
    /**
     * Read by every loadInterstitial call, both the first one in onCreate and the reload after
     * each shown ad.
     */
    public boolean interstitialEnabled = true;
    /**
     * Read once in onCreate, right after the theme is applied.
     */
    public boolean customStatusBar = true;

    /**
     * The one loaded ad not yet shown, or null while none is ready; it is cleared before show, so
     * one ad is never shown twice.
     */
    private InterstitialAd interstitialAd;
    /**
     * True from the load request until its success or failure callback; it blocks a second
     * parallel load and makes showAdThenRun queue.
     */
    private boolean interstitialLoading = false;
    /**
     * Callbacks that arrived while a load was in flight; they run in arrival order when that load
     * ends.
     */
    private final ArrayList<AdFinishedCallback> waitingCallbacks = new ArrayList<>();

    public interface AdFinishedCallback {
        void onFinished();
    }

    /**
     * A click listener that drops a click following the previous one by less than CLICK_INTERVAL.
     */
    public abstract class ThrottledClickListener implements View.OnClickListener {
        /**
         * Starting at minus the interval lets the first click through: elapsedRealtime is never
         * negative, so now - lastClick is at least 500.
         */
        private long lastClick = -CLICK_INTERVAL;

        @Override
        public void onClick(View v) {
            long now = SystemClock.elapsedRealtime();
            // A dropped click leaves lastClick unchanged, so the window counts from the last
            // accepted click. Clicks at 1000, 1300 and 1500 ms give 1000 accepted, 1300 dropped
            // (300 < 500) and 1500 accepted (500 is not below 500).
            if (now - lastClick < CLICK_INTERVAL) {
                return;
            }
            lastClick = now;
            onThrottledClick(v);
        }

        public abstract void onThrottledClick(View v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that the window and every view inflated later
        // use it.
        setTheme(PreferenceUtils.isDarkTheme() ? R.style.AppTheme_Dark : R.style.AppTheme);
        super.onCreate(savedInstanceState);
        if (customStatusBar) {
            // Resolved from the theme just set, so the bar colour follows the dark or light
            // choice.
            getWindow().setStatusBarColor(ThemeUtils.getColorFromAttr(this, R.attr.colorPrimaryDark));
        }
        // Loading starts with the screen, so an ad may be ready when the first showAdThenRun
        // comes.
        loadInterstitial();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // The content view is set by now, so the banner goes over it.
        super.onPostCreate(savedInstanceState);
        if (bannerEnabled) {
            loadBanner();
        }
    }

    /**
     * A banner at the bottom of the screen; it is removed again when no ad fills it.
     */
    public void loadBanner() {
        // Checked on every call, so after a purchase and recreate no banner view is added.
        if (!AdHelper.adsEnabled || AdHelper.isPremium(this)) {
            return;
        }
        final AdView adView = new AdView(this);
        adView.setAdUnitId(AdHelper.getBannerAdUnitId());
        adView.setAdSize(AdSize.BANNER);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                ((ViewGroup) adView.getParent()).removeView(adView);
            }
        });
        ((FrameLayout) findViewById(android.R.id.content)).addView(adView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        // The view joins the content frame before loading starts, so the failure listener finds it
        // with a parent to remove it from.
        adView.loadAd(new AdRequest.Builder().build());
    }

    private void loadInterstitial() {
        // Any one of these ends the call, so at most one ad is loading or held at any time; an ad
        // already held is kept rather than replaced.
        if (!interstitialEnabled || !AdHelper.adsEnabled || AdHelper.isPremium(this) || interstitialLoading
                || interstitialAd != null) {
            return;
        }
        interstitialLoading = true;
        InterstitialAd.load(this, AdHelper.getInterstitialAdUnitId(), new AdRequest.Builder().build(),
                new InterstitialAd.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd ad) {
                        // The flag is cleared and the ad stored before the queue runs, so the
                        // waiting callbacks see the new ad and none is queued again.
                        interstitialLoading = false;
                        interstitialAd = ad;
                        runWaitingCallbacks();
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // A failed load still drains the queue, so no waiting callback is left
                        // behind; they all run at once without an ad.
                        interstitialLoading = false;
                        runWaitingCallbacks();
                    }
                });
    }

    private void runWaitingCallbacks() {
        // Callbacks are taken in the order they came, and only the first can get the ad, because
        // showAdThenRunFast clears the field. With two waiting, the first shows the ad and the
        // second runs at once, while the ad is still on screen.
        while (!waitingCallbacks.isEmpty()) {
            showAdThenRunFast(waitingCallbacks.remove(0));
        }
    }

    /**
     * Like showAdThenRunFast, but while an interstitial is still loading it waits for the load to end.
     */
    public void showAdThenRun(AdFinishedCallback callback) {
        // A queued callback runs later from the load callback, after this method has returned.
        if (interstitialLoading) {
            waitingCallbacks.add(callback);
            return;
        }
        showAdThenRunFast(callback);
    }

    /**
     * Shows a loaded interstitial and runs the callback once it is closed; with none loaded, or for a premium user,
     * runs it at once. The callback always runs exactly once.
     */
    public void showAdThenRunFast(final AdFinishedCallback callback) {
        // Premium is checked again here, since a purchase can complete after the ad was loaded.
        if (interstitialAd == null || AdHelper.isPremium(this)) {
            callback.onFinished();
            return;
        }
        // The field is cleared before show so that no other call can show the same ad, and so that
        // the held-ad check does not block the reload in the dismiss or failure callback.
        InterstitialAd ad = interstitialAd;
        interstitialAd = null;
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                callback.onFinished();
                // The next ad is requested only after this one is done; until it arrives,
                // callbacks either queue or run straight away.
                loadInterstitial();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                callback.onFinished();
                loadInterstitial();
            }

            @Override
            public void onAdShowedFullScreenContent() {
            }
        });
        ad.show(this);
    }

    /**
     * Rounded 20 dp ripple background with a 300 ms background animation, in colours taken from
     * the app's ripple resources.
     */
    public void applyRoundedBackground(View view) {
        view.setBackground(new RippleDrawable.Builder()
                .cornerRadius(ThemeUtils.dpToPx(this, 20))
                .backgroundAnimDuration(300)
                .rippleColor(ContextCompat.getColor(this, R.color.rd_rippleColor))
                .backgroundColor(ContextCompat.getColor(this, R.color.rd_backgroundColor))
                .build());
    }

    public void showUpgradeDialog() {
        showUpgradeDialog(false);
    }

    public void showCancelableUpgradeDialog() {
        showUpgradeDialog(true);
    }

    /**
     * With cancelable false, neither back nor a touch outside closes the dialog; only the buy and
     * cancel buttons do.
     */
    private void showUpgradeDialog(boolean cancelable) {
        DialogBuilder.AlertBuilder builder = new DialogBuilder.AlertBuilder(this);
        builder.setTitle(getString(R.string.upgrade_title));
        builder.setMessage(getString(R.string.upgrade_message));
        builder.setPositiveText(getString(R.string.upgrade_buy));
        builder.setNegativeText(getString(R.string.text_cancel));
        builder.setPositiveListener(new DialogBuilder.DialogClickListener() {
            @Override
            public void onClick() {
                purchaseRemoveAds();
            }
        });
        builder.setCancelable(cancelable);
        builder.setCanceledOnTouchOutside(cancelable);
        builder.show();
    }

    private void purchaseRemoveAds() {
        // The listener gets the outcome of the purchase screen: OK means bought, and any other
        // code is reported as an error.
        BillingClient.launchPurchaseFlow(this, AdHelper.PRODUCT_REMOVE_ADS, new BillingClient.PurchaseListener() {
            @Override
            public void onPurchaseResult(BillingResult result, List<Purchase> purchases) {
                if (result.getResponseCode() == BillingClient.OK) {
                    for (Purchase purchase : purchases) {
                        PurchaseInfo info = new PurchaseInfo(ProductType.NON_CONSUMABLE, purchase);
                        Log.i(TAG, "Purchased " + info.getPurchase().getProductId() + ", token " + info.getPurchaseToken());
                    }
                    // recreate runs onCreate and onPostCreate again, and with isPremium now true
                    // neither a banner nor an interstitial is loaded.
                    recreate();
                    return;
                }
                // Only BILLING_UNAVAILABLE gets its own type; every other failing code is logged
                // as BILLING_ERROR and answered with the same toast.
                BillingErrorType type = result.getResponseCode() == BillingClient.BILLING_UNAVAILABLE
                        ? BillingErrorType.BILLING_UNAVAILABLE : BillingErrorType.BILLING_ERROR;
                Log.w(TAG, new BillingErrorResult(type, result).toString());
                Toast.makeText(BaseAdActivity.this, R.string.upgrade_failed, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
