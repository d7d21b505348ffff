package com.brilano.paymentsmall;

/**
 * Base of a payment channel's config. The selected channel is the one the game's calls go to.
 */
public class ZenPaymentChannelConfig {
    /**
     * When several configs are selected, the last one the manager builds becomes the channel in
     * use.
     */
    public boolean selected = false;
}
