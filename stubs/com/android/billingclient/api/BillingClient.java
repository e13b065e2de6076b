// Stand-in for the Play Billing client: answers unpaid; only a test's own call gives a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BillingClient {

    /** Response code: the purchase completed. */
    public static final int OK = 0;

    /** Response code: billing is not available on this device. */
    public static final int BILLING_UNAVAILABLE = 3;

    private static final List<Purchase> purchases = new ArrayList<>();
    private static Purchase nextPurchase;

    public interface PurchaseListener {

        /** purchases holds the bought purchase when the result is OK, else it is null. */
        void onPurchaseResult(BillingResult result, List<Purchase> purchases);
    }

    private BillingClient() {
    }

    /** The purchases the user owns: none, unless a test handed some in. */
    public static List<Purchase> queryPurchases() {
        return new ArrayList<>(purchases);
    }

    /**
     * Starts buying productId; ends on the main looper with BILLING_UNAVAILABLE (unpaid), unless a test
     * handed in the next purchase: then it ends OK with that purchase, which is owned from then on.
     */
    public static void launchPurchaseFlow(Activity activity, String productId,
                                          final PurchaseListener listener) {
        final Purchase bought = nextPurchase;
        nextPurchase = null;
        // Unlike the library, where results reach the PurchasesUpdatedListener given to the
        // client's builder, here the listener of this call gets them, posted to the main looper,
        // so a test must idle it first.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (bought == null) {
                    listener.onPurchaseResult(
                            new BillingResult(BILLING_UNAVAILABLE, "Billing is not available on this device."), null);
                    return;
                }
                purchases.add(bought);
                listener.onPurchaseResult(new BillingResult(OK, ""), Arrays.asList(bought));
            }
        });
    }

    /** For tests only: the purchases the user owns from now on (none given: owns nothing). */
    public static void setPurchasesForTest(Purchase... owned) {
        purchases.clear();
        purchases.addAll(Arrays.asList(owned));
        nextPurchase = null;
    }

    /** For tests only: the next purchase flow completes with this purchase. */
    public static void setNextPurchaseForTest(Purchase purchase) {
        nextPurchase = purchase;
    }
}
