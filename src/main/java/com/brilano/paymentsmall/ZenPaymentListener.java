package com.brilano.paymentsmall;

import java.util.List;

/**
 * Answers of a payment channel. Codes: 0 success, 1 failure; for a purchase also 2 cancelled by the
 * user and 3 the store's -1011 response.
 */
public interface ZenPaymentListener {
    // products is null on failure
    void onReceiveProducts(int code, List<ZenPaymentSkuData> products, String message);

    /**
     * The only callback that can receive codes 2 and 3.
     */
    void onPurchaseFinished(int code, ZenPaymentPurchaseData purchase, String message);

    // Purchases not yet consumed
    void onGetUnverifiedReceiptList(List<ZenPaymentPurchaseData> receipts, String message);

    // Subscriptions owned
    void onGetSubscriptionList(List<ZenPaymentPurchaseData> subscriptions, String message);

    /**
     * No purchase is passed, so the caller has to track which consume this answers.
     */
    void onConsume(int code, String message);
}
