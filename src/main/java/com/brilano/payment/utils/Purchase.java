/*
 * Parses one purchase JSON from the store into order id, SKU, time and payload, and keeps the raw
 * JSON and signature as given, which IabHelper has already verified.
 */
package com.brilano.payment.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as the store reports it: its JSON (the receipt) and the store's signature of it.
 */
public class Purchase {
    private String mItemType;
    private String mOrderId;
    private String mSku;
    private long mPurchaseTime;
    private String mDeveloperPayload;
    /**
     * Kept verbatim because the signature covers these exact characters; JSON rebuilt from the
     * fields could differ and not verify.
     */
    private String mOriginalJson;
    private String mSignature;

    public Purchase(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
        mItemType = itemType;
        mOriginalJson = jsonPurchaseInfo;
        // Only invalid JSON throws; the opt getters give an empty string for a missing string key
        // and 0 for a missing purchaseTime.
        JSONObject o = new JSONObject(jsonPurchaseInfo);
        mOrderId = o.optString("orderId");
        mSku = o.optString("productId");
        mPurchaseTime = o.optLong("purchaseTime");
        mDeveloperPayload = o.optString("developerPayload");
        mSignature = signature;
    }

    // "inapp" or "subs"
    public String getItemType() {
        return mItemType;
    }

    public String getOrderId() {
        return mOrderId;
    }

    public String getSku() {
        return mSku;
    }

    public long getPurchaseTime() {
        return mPurchaseTime;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    public String getOriginalJson() {
        return mOriginalJson;
    }

    public String getSignature() {
        return mSignature;
    }
}
