/*
 * Wraps InAppBillingService calls for the Google Play channel and turns each answer into an
 * IabResult, plus Purchase or SkuDetails objects built from the store's JSON. Each service
 * callback first checks mDisposed, then reports through the caller's listener. An inventory query
 * chains two queryType steps, in-app items first and then subscriptions, and both fill one shared
 * Inventory. A purchase flow stores its request code, item type and listener in fields that
 * handleActivityResult later reads and clears, so launching a second flow before the first ends
 * replaces the pending one. Every purchase is checked by verifyPurchase with the key given at
 * construction.
 */
package com.brilano.payment.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.android.vending.billing.InAppBillingService;
import com.brilano.zensdk.ZenLog;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * Helper between the Google Play channel and the billing service: setup, inventory query, purchase
 * flow and consume. Every answer reaches its listener on the main looper, and none after dispose.
 * A purchase counts only when its signature verifies with the app's public key (SHA1withRSA over
 * the purchase JSON); an owned purchase that does not verify is left out of the inventory.
 */
public class IabHelper {
    /**
     * Zero is the only code IabResult counts as success; the negative constants mark failures
     * found here rather than reported by the store.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_USER_CANCELLED = -1005;

    /**
     * Passed to the service and stored on each Purchase and SkuDetails; inventory queries ask for
     * inapp first, then subs.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    private static final String TAG = "IabHelper";

    /**
     * Given to verifyPurchase for every purchase; a null or empty key makes every verification
     * fail, so no purchase or owned item is accepted.
     */
    private String mSignatureBase64;
    private boolean mDebugLog = false;
    /**
     * Set by dispose; every service callback returns at once while it is true, so listeners get no
     * answer after dispose, not even a failure.
     */
    private boolean mDisposed = false;

    // The purchase flow in progress
    private int mRequestCode;
    /**
     * handleActivityResult takes the item type of the new Purchase from here, not from the result
     * intent.
     */
    private String mPurchasingItemType;
    /**
     * Non-null only while a flow is pending; handleActivityResult treats null as a result it does
     * not own.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * The argument order is purchase first, then result, unlike the purchase listener.
     */
    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    // The billing service needs no binding, so the context is not kept.
    public IabHelper(Context ctx, String base64PublicKey) {
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Only support for ITEM_TYPE_INAPP is asked; any non-zero response is handed to the listener
     * as the failure code with the service's code kept.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        logDebug("Starting in-app billing setup.");
        InAppBillingService.isBillingSupported(ITEM_TYPE_INAPP, new InAppBillingService.Callback() {
            public void onAnswer(int response, Bundle data) {
                if (mDisposed) return;
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    listener.onIabSetupFinished(new IabResult(response, "Error checking for billing support."));
                    return;
                }
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        });
    }

    /**
     * Calls already made to the service are not cancelled; their callbacks drop their answers.
     * Clearing the purchase listener makes handleActivityResult return false from now on.
     */
    public void dispose() {
        logDebug("Disposing.");
        mDisposed = true;
        mPurchaseListener = null;
    }

    /**
     * Queries the owned items and subscriptions and, if querySkuDetails, the details of those and
     * of the given SKUs of each type.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener) {
        // One Inventory is filled by both steps, so on success it holds in-app and subscription
        // data together.
        final Inventory inv = new Inventory();
        // In-app first; if that step fails the failure is reported and the subscription query is
        // never started.
        queryType(inv, ITEM_TYPE_INAPP, querySkuDetails, moreItemSkus, new Step() {
            public void onDone(IabResult result) {
                if (result.isFailure()) {
                    listener.onQueryInventoryFinished(result, null);
                    return;
                }
                queryType(inv, ITEM_TYPE_SUBS, querySkuDetails, moreSubsSkus, new Step() {
                    public void onDone(IabResult result) {
                        if (result.isFailure()) {
                            listener.onQueryInventoryFinished(result, null);
                            return;
                        }
                        // The listener gets inv only here; on every failure path it gets null,
                        // even when some purchases were already added.
                        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inv);
                    }
                });
            }
        });
    }

    private interface Step {
        void onDone(IabResult result);
    }

    /**
     * Calls done once per call (unless disposed): with a failure code at the first error, or with
     * success after purchases and, if asked, details are added to inv.
     */
    private void queryType(final Inventory inv, final String itemType, final boolean querySkuDetails,
                           final List<String> moreSkus, final Step done) {
        InAppBillingService.getPurchases(itemType, new InAppBillingService.Callback() {
            public void onAnswer(int response, Bundle data) {
                if (mDisposed) return;
                if (response != BILLING_RESPONSE_RESULT_OK) {
                    done.onDone(new IabResult(response, "Error refreshing inventory (querying owned items)."));
                    return;
                }
                // The two lists are parallel: entry i of signatures signs entry i of purchases.
                List<String> purchases = data.getStringArrayList(InAppBillingService.INAPP_PURCHASE_DATA_LIST);
                List<String> signatures = data.getStringArrayList(InAppBillingService.INAPP_DATA_SIGNATURE_LIST);
                List<String> skus = new ArrayList<String>();
                for (int i = 0; i < purchases.size(); i++) {
                    // A purchase that fails verification is skipped and the step still succeeds;
                    // it is not reported as an error.
                    if (!verifyPurchase(mSignatureBase64, purchases.get(i), signatures.get(i))) {
                        logDebug("Purchase signature verification FAILED, not added: " + purchases.get(i));
                        continue;
                    }
                    try {
                        Purchase purchase = new Purchase(itemType, purchases.get(i), signatures.get(i));
                        inv.addPurchase(purchase);
                        skus.add(purchase.getSku());
                    } catch (JSONException e) {
                        // One unparseable purchase fails the whole step, although inv keeps the
                        // purchases added before it.
                        done.onDone(new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory."));
                        return;
                    }
                }

                if (!querySkuDetails) {
                    done.onDone(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."));
                    return;
                }
                // Details are asked for the owned SKUs plus the extra ones without duplicates:
                // owned [a] and extra [a, b] give [a, b].
                if (moreSkus != null) {
                    for (String sku : moreSkus) {
                        if (!skus.contains(sku)) skus.add(sku);
                    }
                }
                InAppBillingService.getSkuDetails(itemType, skus, new InAppBillingService.Callback() {
                    public void onAnswer(int response, Bundle data) {
                        if (mDisposed) return;
                        if (response != BILLING_RESPONSE_RESULT_OK) {
                            done.onDone(new IabResult(response, "Error refreshing inventory (querying prices of items)."));
                            return;
                        }
                        // Inventory keys details by SKU, so a repeated productId replaces the
                        // earlier entry.
                        for (String json : data.getStringArrayList(InAppBillingService.DETAILS_LIST)) {
                            try {
                                inv.addSkuDetails(new SkuDetails(itemType, json));
                            } catch (JSONException e) {
                                done.onDone(new IabResult(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory."));
                                return;
                            }
                        }
                        done.onDone(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."));
                    }
                });
            }
        });
    }

    /**
     * Starts the store's purchase flow; its end comes back as an activity result for requestCode
     * and is handled by handleActivityResult. Owned oldSkus (subscriptions) are replaced by the new one.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, final int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        logDebug("Constructing buy intent for " + sku + ", item type: " + itemType);
        // The three fields are set before buy is called so they are in place whenever the flow
        // result arrives.
        mRequestCode = requestCode;
        mPurchasingItemType = itemType;
        mPurchaseListener = listener;
        // The flow result goes straight into handleActivityResult with the same request code; if
        // the activity also forwards it, that second call returns false because the listener was
        // already cleared.
        InAppBillingService.buy(act.getPackageName(), sku, itemType, oldSkus, extraData, new InAppBillingService.FlowCallback() {
            public void onFlowResult(int resultCode, Intent data) {
                handleActivityResult(requestCode, resultCode, data);
            }
        });
    }

    /**
     * Returns false for an activity result that is not the end of this helper's purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, and any result after the pending listener is used, are
        // left to other handlers, so each flow is answered at most once.
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        // The field is cleared before calling back, so a new flow launched inside the callback
        // keeps its own listener.
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;

        if (data == null) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result"), null);
            return true;
        }
        // A missing response code reads as 0 (OK), so the outcome then rests on resultCode and the
        // signature check.
        int responseCode = data.getIntExtra(InAppBillingService.RESPONSE_CODE, BILLING_RESPONSE_RESULT_OK);
        logDebug("Purchase flow ended, result code " + resultCode + ", response " + responseCode);

        // resultCode is checked first: a cancelled flow reports user cancel whatever the response
        // code says.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
        } else if (resultCode != Activity.RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Unknown purchase response."), null);
        } else if (responseCode != BILLING_RESPONSE_RESULT_OK) {
            listener.onIabPurchaseFinished(new IabResult(responseCode, "Problem purchasing item."), null);
        } else {
            String purchaseData = data.getStringExtra(InAppBillingService.INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(InAppBillingService.INAPP_DATA_SIGNATURE);
            // Purchase data counts only when verified; an unverified one gives VERIFICATION_FAILED
            // and no Purchase.
            if (!verifyPurchase(mSignatureBase64, purchaseData, signature)) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed."), null);
                return true;
            }
            try {
                Purchase purchase = new Purchase(mPurchasingItemType, purchaseData, signature);
                listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
            } catch (JSONException e) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data."), null);
            }
        }
        return true;
    }

    /**
     * Consumes by order id; the same Purchase object comes back with the result so the caller can
     * tell which consume finished.
     */
    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        logDebug("Consuming sku: " + purchase.getSku() + ", order id: " + purchase.getOrderId());
        InAppBillingService.consume(purchase.getOrderId(), new InAppBillingService.Callback() {
            public void onAnswer(int response, Bundle data) {
                if (mDisposed) return;
                if (response == BILLING_RESPONSE_RESULT_OK) {
                    listener.onConsumeFinished(purchase, new IabResult(response, "Successful consume of sku " + purchase.getSku()));
                } else {
                    listener.onConsumeFinished(purchase, new IabResult(response, "Error consuming sku " + purchase.getSku()));
                }
            }
        });
    }

    /**
     * True only when signature is a valid SHA1withRSA signature of signedData by the RSA public key
     * given in base64 (X.509 encoding).
     */
    private static boolean verifyPurchase(String base64PublicKey, String signedData, String signature) {
        // Null or empty input fails before any key or signature work.
        if (TextUtils.isEmpty(base64PublicKey) || TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            return false;
        }
        try {
            // Any exception from base64 decoding, key parsing or verifying is logged and returned
            // as false rather than thrown.
            byte[] keyBytes = Base64.decode(base64PublicKey, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            // The bytes verified are the UTF-8 form of the exact JSON text, so signedData must be
            // the receipt string as the store sent it.
            sig.update(signedData.getBytes("UTF-8"));
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            ZenLog.print(TAG, "Signature verification failed: " + e);
            return false;
        }
    }

    /**
     * Only progress messages go through here; the failure log in verifyPurchase prints whatever
     * mDebugLog is.
     */
    private void logDebug(String msg) {
        if (mDebugLog) ZenLog.print(TAG, msg);
    }
}
