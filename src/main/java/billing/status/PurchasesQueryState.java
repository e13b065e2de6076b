/*
 * States of a purchase check: client not ready, not fetched yet, yes or no.
 */
package billing.status;

public enum PurchasesQueryState {
    CLIENT_NOT_READY,
    PURCHASED_PRODUCTS_NOT_FETCHED_YET,
    YES,
    NO
}
