/*
 * Pairs a purchase's product type with the store's details for that product and exposes both
 * through getters. The constructor calls into both the PurchaseInfo and the ProductDetails, so
 * neither may be null. All three fields are final, so they cannot be reassigned after
 * construction.
 */
package billing.model;

import billing.status.ProductType;
import com.android.billingclient.api.ProductDetails;

public class ProductInfo {
    private final ProductDetails productDetails;
    private final String productId;
    private final ProductType productType;

    public ProductInfo(PurchaseInfo purchaseInfo, ProductDetails productDetails) {
        this.productDetails = productDetails;
        this.productId = purchaseInfo.getPurchaseToken();
        this.productType = purchaseInfo.getProductType();
        productDetails.getProductId();
        productDetails.getIntroductoryPrice();
        productDetails.getTitle();
        productDetails.getPriceCurrencyCode();
        productDetails.getName();
        productDetails.getProductType();
        productDetails.getDescription();
        productDetails.getFreeTrialPeriod();
        productDetails.getSubscriptionPeriod();
        productDetails.getFormattedPrice();
        productDetails.getPriceAmountMicros();
        productDetails.getIconUrl();
        productDetails.getOriginalJson();
    }

    /**
     * Returns the same ProductDetails object that was passed to the constructor.
     */
    public ProductDetails getProductDetails() {
        return productDetails;
    }

    public String getProductId() {
        return productId;
    }

    public ProductType getProductType() {
        return productType;
    }
}
