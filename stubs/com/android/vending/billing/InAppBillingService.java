// Stand-in for Google Play billing (the in-app billing service): plain, no network, no money.
// It knows no products and no purchases, and a purchase flow ends as cancelled by the user. Only a
// test's own call gives it products (addProduct) or makes the next purchase pay
// (setNextPurchasePays). It signs nothing: a paid purchase carries an empty signature. Answers on
// the main looper.
package com.android.vending.billing;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class InAppBillingService {
    public static final int RESULT_OK = 0;
    public static final int RESULT_USER_CANCELED = 1;
    public static final int RESULT_ITEM_NOT_OWNED = 8;

    // Keys of the answers' Bundle / Intent extras
    public static final String RESPONSE_CODE = "RESPONSE_CODE";
    public static final String DETAILS_LIST = "DETAILS_LIST";
    public static final String INAPP_PURCHASE_DATA_LIST = "INAPP_PURCHASE_DATA_LIST";
    public static final String INAPP_DATA_SIGNATURE_LIST = "INAPP_DATA_SIGNATURE_LIST";
    public static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    public static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    public interface Callback {
        void onAnswer(int response, Bundle data);
    }

    // The end of a purchase flow, as the activity result the store's purchase screen would give.
    public interface FlowCallback {
        void onFlowResult(int resultCode, Intent data);
    }

    private static class Product {
        String type;
        String json;
    }

    private static class OwnedPurchase {
        String orderId;
        String sku;
        String type;
        String json;
        String signature;
    }

    private static final Map<String, Product> sProducts = new LinkedHashMap<String, Product>();
    private static final List<OwnedPurchase> sPurchases = new ArrayList<OwnedPurchase>();
    private static boolean sNextPurchasePays = false;
    private static int sOrderCount = 0;

    // ---- test's own calls ----

    public static void addProduct(String sku, String type, String title, String price, String description) {
        try {
            // Google Play's details also carry price_amount_micros and price_currency_code, but
            // these carry only the five fields set here.
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", type);
            json.put("title", title);
            json.put("price", price);
            json.put("description", description);
            Product product = new Product();
            product.type = type;
            product.json = json.toString();
            sProducts.put(sku, product);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public static void setNextPurchasePays(boolean pays) {
        sNextPurchasePays = pays;
    }

    // Test hook: forgets the products, purchases, a pending paying purchase and the order count.
    public static void reset() {
        sProducts.clear();
        sPurchases.clear();
        sNextPurchasePays = false;
        sOrderCount = 0;
    }

    // ---- service calls ----

    public static void isBillingSupported(String type, Callback callback) {
        // Any type is answered OK here, while Google Play's service can report billing as
        // unavailable.
        answer(callback, RESULT_OK, new Bundle());
    }

    // Details (JSON) of the known products of this type among skus.
    public static void getSkuDetails(String type, List<String> skus, Callback callback) {
        ArrayList<String> details = new ArrayList<String>();
        for (String sku : skus) {
            Product product = sProducts.get(sku);
            if (product != null && product.type.equals(type)) {
                details.add(product.json);
            }
        }
        Bundle data = new Bundle();
        data.putStringArrayList(DETAILS_LIST, details);
        answer(callback, RESULT_OK, data);
    }

    // Owned (not consumed) purchases of this type: their JSON and signatures.
    public static void getPurchases(String type, Callback callback) {
        ArrayList<String> purchases = new ArrayList<String>();
        ArrayList<String> signatures = new ArrayList<String>();
        for (OwnedPurchase purchase : sPurchases) {
            if (purchase.type.equals(type)) {
                purchases.add(purchase.json);
                signatures.add(purchase.signature);
            }
        }
        // Google Play's answer also holds INAPP_PURCHASE_ITEM_LIST, the product ids, but this one
        // has only data and signatures.
        Bundle data = new Bundle();
        data.putStringArrayList(INAPP_PURCHASE_DATA_LIST, purchases);
        data.putStringArrayList(INAPP_DATA_SIGNATURE_LIST, signatures);
        answer(callback, RESULT_OK, data);
    }

    // A paying purchase of a known product replaces the owned oldSkus of its type; anything else ends
    // as cancelled by the user.
    public static void buy(String packageName, String sku, String type, List<String> oldSkus,
                           String developerPayload, final FlowCallback callback) {
        boolean pays = sNextPurchasePays;
        sNextPurchasePays = false;

        final Intent data = new Intent();
        Product product = sProducts.get(sku);
        if (!pays || product == null || !product.type.equals(type)) {
            data.putExtra(RESPONSE_CODE, RESULT_USER_CANCELED);
            post(new Runnable() {
                public void run() {
                    callback.onFlowResult(Activity.RESULT_CANCELED, data);
                }
            });
            return;
        }

        OwnedPurchase purchase = new OwnedPurchase();
        sOrderCount++;
        purchase.orderId = "GPA.STANDIN." + sOrderCount;
        purchase.sku = sku;
        purchase.type = type;
        try {
            JSONObject json = new JSONObject();
            json.put("orderId", purchase.orderId);
            json.put("packageName", packageName);
            json.put("productId", sku);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", developerPayload);
            purchase.json = json.toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        purchase.signature = "";

        if (oldSkus != null) {
            for (Iterator<OwnedPurchase> it = sPurchases.iterator(); it.hasNext(); ) {
                OwnedPurchase owned = it.next();
                if (owned.type.equals(type) && oldSkus.contains(owned.sku)) {
                    it.remove();
                }
            }
        }
        sPurchases.add(purchase);

        data.putExtra(RESPONSE_CODE, RESULT_OK);
        data.putExtra(INAPP_PURCHASE_DATA, purchase.json);
        data.putExtra(INAPP_DATA_SIGNATURE, purchase.signature);
        post(new Runnable() {
            public void run() {
                callback.onFlowResult(Activity.RESULT_OK, data);
            }
        });
    }

    // Consumes the owned purchase with this order id.
    public static void consume(String orderId, Callback callback) {
        // Purchases are consumed by order id here, while Google Play consumes by purchase token,
        // which this purchase data lacks.
        for (Iterator<OwnedPurchase> it = sPurchases.iterator(); it.hasNext(); ) {
            if (it.next().orderId.equals(orderId)) {
                it.remove();
                answer(callback, RESULT_OK, new Bundle());
                return;
            }
        }
        answer(callback, RESULT_ITEM_NOT_OWNED, new Bundle());
    }

    private static void answer(final Callback callback, final int response, final Bundle data) {
        post(new Runnable() {
            public void run() {
                callback.onAnswer(response, data);
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
