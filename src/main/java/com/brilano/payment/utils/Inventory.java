package com.brilano.payment.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What an inventory query found: product details by SKU, and the owned purchases (items not yet
 * consumed, and subscriptions).
 */
public class Inventory {
    /**
     * Keyed by SKU in insertion order; details for a SKU seen again replace the earlier entry.
     */
    private Map<String, SkuDetails> mSkuMap = new LinkedHashMap<String, SkuDetails>();
    private List<Purchase> mPurchases = new ArrayList<Purchase>();

    /**
     * Both getters return the live collections, not copies.
     */
    public Map<String, SkuDetails> getAllSkuDetails() {
        return mSkuMap;
    }

    public List<Purchase> getAllPurchases() {
        return mPurchases;
    }

    void addSkuDetails(SkuDetails d) {
        mSkuMap.put(d.getSku(), d);
    }

    void addPurchase(Purchase p) {
        mPurchases.add(p);
    }
}
