package com.brilano.paymentsmall;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as a channel reports it to the game. Fields a channel does not fill stay empty.
 */
public class ZenPaymentPurchaseData {
    public String orderId = "";
    public String sku = "";
    /**
     * Stays 0 when the channel does not fill it.
     */
    public long purchaseTime = 0;
    public String developerPayload = "";
    public String receipt = "";         // the store's purchase data, as signed
    public String signature = "";

    /**
     * Unfilled fields are written as "" or 0, not left out; org.json's put drops a key whose value
     * is null.
     */
    public JSONObject toJSON() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("orderId", orderId);
        json.put("sku", sku);
        json.put("purchaseTime", purchaseTime);
        json.put("developerPayload", developerPayload);
        json.put("receipt", receipt);
        json.put("signature", signature);
        return json;
    }
}
