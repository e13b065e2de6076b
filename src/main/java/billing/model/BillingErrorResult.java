/*
 * Holds one billing failure as an error category, a message and a numeric response code, all fixed
 * at construction. Only the category has a getter, and toString joins all three into one line for
 * logs.
 */
package billing.model;

import androidx.annotation.NonNull;

import billing.status.BillingErrorType;
import com.android.billingclient.api.BillingResult;

public class BillingErrorResult {
    private final BillingErrorType errorType;
    private final String message;
    private final int responseCode;

    /**
     * Takes the message and the response code from billingResult;
     * billingResult must not be null.
     */
    public BillingErrorResult(BillingErrorType billingErrorType, BillingResult billingResult) {
        this(billingErrorType, billingResult.getDebugMessage(), billingResult.getResponseCode());
    }

    public BillingErrorResult(BillingErrorType billingErrorType, String message, int responseCode) {
        this.errorType = billingErrorType;
        this.message = message;
        this.responseCode = responseCode;
    }

    public BillingErrorType getErrorType() {
        return errorType;
    }

    @Override
    @NonNull
    public String toString() {
        // String concatenation prints a null message or category as the word null instead of
        // throwing.
        return "BillingResponse: Error type: " + this.errorType + " Response code: " + this.responseCode + " Message: " + this.message;
    }
}
