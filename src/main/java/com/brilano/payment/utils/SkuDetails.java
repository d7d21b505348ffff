/*
 * Parses one product details JSON into SKU, price, title and description, tagged with the item
 * type it was queried for.
 */
package com.brilano.payment.utils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store describes it (its details JSON).
 */
public class SkuDetails {
    private String mItemType;
    private String mSku;
    private String mPrice;
    private String mTitle;
    private String mDescription;

    public SkuDetails(String itemType, String jsonSkuDetails) throws JSONException {
        mItemType = itemType;
        // Only invalid JSON throws; missing keys become empty strings, and the price is kept as a
        // string just as the JSON has it.
        JSONObject o = new JSONObject(jsonSkuDetails);
        mSku = o.optString("productId");
        mPrice = o.optString("price");
        mTitle = o.optString("title");
        mDescription = o.optString("description");
    }

    public String getSku() {
        return mSku;
    }

    // "inapp" or "subs"
    public String getType() {
        return mItemType;
    }

    public String getPrice() {
        return mPrice;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }
}
