package billing.model;

import androidx.annotation.NonNull;

import billing.status.BillingErrorType;
import com.android.billingclient.api.h;

public class BillingErrorResult {
    private final BillingErrorType errorType;
    private final String message;
    private final int responseCode;

    /**
     * Takes the message from billingResult.a() and the response code from billingResult.b();
     * billingResult must not be null.
     */
    public BillingErrorResult(BillingErrorType billingErrorType, h billingResult) {
        this(billingErrorType, billingResult.a(), billingResult.b());
    }

    public BillingErrorResult(BillingErrorType billingErrorType, String str, int i) {
        this.errorType = billingErrorType;
        this.message = str;
        this.responseCode = i;
    }

    public BillingErrorType getErrorType() {
        return errorType;
    }

    @Override
    @NonNull
    public String toString() {
        // Message and response code have no getters and are only exposed through this text.
        return "BillingResponse: Error type: " + this.errorType + " Response code: " + this.responseCode + " Message: " + this.message;
    }
}
