package com.brilano.payment;

import com.brilano.payment.utils.Purchase;
import com.brilano.paymentsmall.ZenPaymentPurchaseData;

/**
 * A Google Play purchase for the game. Built from null (a failed purchase) it stays empty.
 */
public class PurchaseDataGooglePlay extends ZenPaymentPurchaseData {

    public PurchaseDataGooglePlay(Purchase purchase) {
        // A failed purchase leaves every inherited field at its default, so the caller still gets
        // an object to report.
        if (purchase == null) {
            return;
        }
        orderId = purchase.getOrderId();
        sku = purchase.getSku();
        purchaseTime = purchase.getPurchaseTime();
        developerPayload = purchase.getDeveloperPayload();
        // The receipt is the purchase JSON exactly as signed, so it can be checked again against
        // the signature.
        receipt = purchase.getOriginalJson();
        signature = purchase.getSignature();
    }
}
