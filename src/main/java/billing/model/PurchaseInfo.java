package billing.model;

import billing.status.ProductType;
import com.android.billingclient.api.n;

/**
 * Wraps a purchase together with its product type and keeps its token from construction.
 */
public class PurchaseInfo {
    private final ProductType productType;
    private final n purchase;
    private final String purchaseToken;

    public PurchaseInfo(ProductType productType, n purchase2) {
        this.productType = productType;
        this.purchase = purchase2;
        // purchase2 must not be null; its token is read once here and stored.
        this.purchaseToken = purchase2.n();
        purchase2.k();
        purchase2.a();
        purchase2.p();
        purchase2.q();
        purchase2.c();
        purchase2.b();
        purchase2.d();
        purchase2.g();
        purchase2.o();
        purchase2.m();
        purchase2.i();
        purchase2.h();
        purchase2.f();
        purchase2.l();
        purchase2.j();
        purchase2.e();
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }


    public n getPurchase() {
        return this.purchase;
    }

    public ProductType getProductType() {
        return productType;
    }
}
