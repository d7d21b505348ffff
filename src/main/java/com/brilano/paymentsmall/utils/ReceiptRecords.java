package com.brilano.paymentsmall.utils;

import android.content.Context;

/**
 * A channel's store of receipts. The Google Play channel opens it in init and keeps nothing in it.
 */
public class ReceiptRecords {
    public ReceiptRecords(Context context, String name) {
    }
}
