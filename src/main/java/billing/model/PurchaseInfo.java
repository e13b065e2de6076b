/*
 * Wraps a store purchase together with the product type it belongs to, and keeps the purchase
 * token in its own field. Type, purchase and token are final, set once in the constructor and read
 * back through getters.
 */
package billing.model;

import billing.status.ProductType;
import com.android.billingclient.api.Purchase;

public class PurchaseInfo {
    private final ProductType productType;
    private final Purchase purchase;
    private final String purchaseToken;

    public PurchaseInfo(ProductType productType, Purchase purchase) {
        this.productType = productType;
        this.purchase = purchase;
        // purchase must not be null; its token is read once here and stored.
        this.purchaseToken = purchase.getPurchaseToken();
        purchase.getObfuscatedProfileId();
        purchase.getOrderId();
        purchase.getPurchaseType();
        purchase.getRegionCode();
        purchase.getProductId();
        purchase.getPackageName();
        purchase.getPurchaseTime();
        purchase.isAcknowledged();
        purchase.getConsumptionState();
        purchase.getSignature();
        purchase.getDeveloperPayload();
        purchase.isAutoRenewing();
        purchase.getQuantity();
        purchase.getOriginalJson();
        purchase.getObfuscatedAccountId();
        purchase.getPurchaseState();
    }

    /**
     * Returns the token captured at construction without calling into the purchase again.
     */
    public String getPurchaseToken() {
        return purchaseToken;
    }


    /**
     * Returns the same Purchase object that was passed in.
     */
    public Purchase getPurchase() {
        return this.purchase;
    }

    public ProductType getProductType() {
        return productType;
    }
}
