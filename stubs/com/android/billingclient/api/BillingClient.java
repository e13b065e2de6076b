// Stand-in for the Play Billing client: answers unpaid; only a test's own call gives a purchase.
package com.android.billingclient.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class BillingClient {

    /** Response code: billing is not available on this device. */
    public static final int BILLING_UNAVAILABLE = 3;

    private static final List<n> purchases = new ArrayList<>();

    public interface PurchaseListener {

        void onPurchaseResult(h result);
    }

    private BillingClient() {
    }

    /** The purchases the user owns: none, unless a test handed some in. */
    public static List<n> queryPurchases() {
        return new ArrayList<>(purchases);
    }

    /** Starts buying productId; ends on the main looper with BILLING_UNAVAILABLE: unpaid. */
    public static void launchPurchaseFlow(Activity activity, String productId,
                                          final PurchaseListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onPurchaseResult(
                        new h(BILLING_UNAVAILABLE, "Billing is not available on this device."));
            }
        });
    }

    /** For tests only: the purchases the user owns from now on (none given: owns nothing). */
    public static void setPurchasesForTest(n... owned) {
        purchases.clear();
        purchases.addAll(Arrays.asList(owned));
    }
}
