// Stand-in for Play Billing's ProductDetails: there is no store here, so none is ever produced.
package com.android.billingclient.api;

/**
 * Abstract here, so only a test subclass can make one; the library's come from Play's product
 * query.
 */
public abstract class ProductDetails {

    public abstract String getProductId();

    public abstract String getProductType();

    public abstract String getTitle();

    public abstract String getName();

    public abstract String getDescription();

    public abstract String getFormattedPrice();

    public abstract long getPriceAmountMicros();

    public abstract String getPriceCurrencyCode();

    public abstract String getSubscriptionPeriod();

    public abstract String getFreeTrialPeriod();

    public abstract String getIntroductoryPrice();

    public abstract String getIconUrl();

    public abstract String getOriginalJson();
}
