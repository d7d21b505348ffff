/*
 * Holds one store product as four strings and turns it into a JSONObject keyed by the field names,
 * for passing product lists on to the game.
 */
package com.brilano.paymentsmall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store offers it.
 */
public class ZenPaymentSkuData {
    public String sku;
    public String title;
    public String price;
    public String description;

    public ZenPaymentSkuData(String sku, String title, String price, String description) {
        this.sku = sku;
        this.title = title;
        this.price = price;
        this.description = description;
    }

    /**
     * A null field leaves its key out, since JSONObject.put removes the mapping for a null value.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("sku", sku);
        json.put("title", title);
        json.put("price", price);
        json.put("description", description);
        return json;
    }
}
