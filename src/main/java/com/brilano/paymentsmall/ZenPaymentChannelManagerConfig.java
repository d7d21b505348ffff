package com.brilano.paymentsmall;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * What ZenPaymentChannelManager builds: one channel for each channel config added, set up with the
 * activity given as context. Nothing is built unless enable is set.
 */
public class ZenPaymentChannelManagerConfig {
    public boolean enable = false;
    public Activity context = null;

    /**
     * Kept in the order added; duplicates and nulls are stored as given.
     */
    List<ZenPaymentChannelConfig> m_channelConfigs = new ArrayList<ZenPaymentChannelConfig>();

    public void AddChannelConfig(ZenPaymentChannelConfig config) {
        m_channelConfigs.add(config);
    }
}
