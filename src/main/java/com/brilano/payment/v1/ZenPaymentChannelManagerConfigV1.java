package com.brilano.payment.v1;

/**
 * Config of the V1 payment channels. This app has no V1 channel, so there is nothing to configure.
 */
public class ZenPaymentChannelManagerConfigV1 {
}
