// Stand-in for Play Billing's Purchase: a purchase as Play hands it over, JSON plus signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class Purchase {

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public Purchase(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String getOrderId() {
        return json.optString("orderId");
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getProductId() {
        return json.optString("productId");
    }

    public long getPurchaseTime() {
        return json.optLong("purchaseTime");
    }

    /**
     * Returns the raw purchaseState field, 0 when absent; the library maps raw values to its
     * PurchaseState constants and counts an absent field as purchased.
     */
    public int getPurchaseState() {
        return json.optInt("purchaseState");
    }

    public int getQuantity() {
        return json.optInt("quantity", 1);
    }

    public boolean isAcknowledged() {
        return json.optBoolean("acknowledged");
    }

    public boolean isAutoRenewing() {
        return json.optBoolean("autoRenewing");
    }

    public String getDeveloperPayload() {
        return json.optString("developerPayload");
    }

    public String getObfuscatedAccountId() {
        return json.optString("obfuscatedAccountId");
    }

    public String getObfuscatedProfileId() {
        return json.optString("obfuscatedProfileId");
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }

    public String getPurchaseToken() {
        return json.optString("purchaseToken");
    }

    public int getConsumptionState() {
        return json.optInt("consumptionState");
    }

    public int getPurchaseType() {
        return json.optInt("purchaseType");
    }

    public String getRegionCode() {
        return json.optString("regionCode");
    }
}
