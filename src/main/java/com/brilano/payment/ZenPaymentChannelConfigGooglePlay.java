package com.brilano.payment;

import com.brilano.paymentsmall.ZenPaymentChannelConfig;

/**
 * Config of the Google Play channel: the app's public key (base64) that purchases are verified
 * with, and the device id.
 */
public class ZenPaymentChannelConfigGooglePlay extends ZenPaymentChannelConfig {
    /**
     * Expected as base64 of an X.509-encoded RSA key; any other format makes every verification
     * fail.
     */
    public String google_public_key;
    public String device_id;
}
