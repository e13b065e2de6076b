// Stand-in for Play Billing's Purchase: a purchase as Play hands it over, JSON plus signature.
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

public final class n {

    private final String originalJson;
    private final String signature;
    private final JSONObject json;

    public n(String originalJson, String signature) throws JSONException {
        this.originalJson = originalJson;
        this.signature = signature;
        this.json = new JSONObject(originalJson);
    }

    public String a() {
        return json.optString("orderId");
    }

    public String b() {
        return json.optString("packageName");
    }

    public String c() {
        return json.optString("productId");
    }

    public long d() {
        return json.optLong("purchaseTime");
    }

    public int e() {
        return json.optInt("purchaseState");
    }

    public int f() {
        return json.optInt("quantity", 1);
    }

    public boolean g() {
        return json.optBoolean("acknowledged");
    }

    public boolean h() {
        return json.optBoolean("autoRenewing");
    }

    public String i() {
        return json.optString("developerPayload");
    }

    public String j() {
        return json.optString("obfuscatedAccountId");
    }

    public String k() {
        return json.optString("obfuscatedProfileId");
    }

    public String l() {
        return originalJson;
    }

    public String m() {
        return signature;
    }

    /** The purchase token. */
    public String n() {
        return json.optString("purchaseToken");
    }

    public int o() {
        return json.optInt("consumptionState");
    }

    public int p() {
        return json.optInt("purchaseType");
    }

    public String q() {
        return json.optString("regionCode");
    }
}
