/*
 * Kinds of product sold: consumable, non-consumable or subscription.
 */
package billing.status;

public enum ProductType {
    CONSUMABLE,
    NON_CONSUMABLE,
    SUBSCRIPTION
}
