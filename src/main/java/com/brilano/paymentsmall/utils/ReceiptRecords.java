package com.brilano.paymentsmall.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * A channel's store of receipts: the app's SharedPreferences file of the given name. The Google
 * Play channel opens it in init and keeps nothing in it.
 */
public class ReceiptRecords {
    private SharedPreferences m_prefs;

    public ReceiptRecords(Context context, String name) {
        m_prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
