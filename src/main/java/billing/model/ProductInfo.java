package billing.model;

import billing.status.ProductType;
import com.android.billingclient.api.k;

/**
 * Pairs product details with the product type of the purchase it was built from.
 */
public class ProductInfo {
    private final k productDetails;
    private final String productId;
    private final ProductType productType;

    public ProductInfo(PurchaseInfo purchaseInfo, k productDetails) {
        this.productDetails = productDetails;
        // productId is filled with the purchase token, so it always equals
        // purchaseInfo.getPurchaseToken().
        this.productId = purchaseInfo.getPurchaseToken();
        this.productType = purchaseInfo.getProductType();
        productDetails.a();
        productDetails.k();
        productDetails.c();
        productDetails.h();
        productDetails.d();
        productDetails.b();
        productDetails.e();
        productDetails.j();
        productDetails.i();
        productDetails.f();
        productDetails.g();
        productDetails.l();
        productDetails.m();
    }

    public k getProductDetails() {
        return productDetails;
    }

    public String getProductId() {
        return productId;
    }

    public ProductType getProductType() {
        return productType;
    }
}
