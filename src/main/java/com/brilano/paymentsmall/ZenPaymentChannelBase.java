package com.brilano.paymentsmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * A payment channel: set up with its config, follows the activity lifecycle, and answers the
 * game's requests through its ZenPaymentListener.
 */
public abstract class ZenPaymentChannelBase {
    /**
     * Set only through SetPaymentChannel.
     */
    protected int m_iPaymentChannel;    // type of the payment channel

    protected void SetPaymentChannel(int channel) {
        m_iPaymentChannel = channel;
    }

    /**
     * ZenPaymentChannelManager calls this once per channel, before the channel receives any
     * lifecycle call.
     */
    public abstract void init(ZenPaymentChannelConfig config, Activity activity, ZenPaymentListener listener);

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onStart();

    public abstract void onResume();

    public abstract void onPause();

    public abstract void onStop();

    public abstract void onDestroy();

    // true when the result was the channel's own
    public abstract boolean onActivityResult(int requestCode, int resultCode, Intent data);

    public abstract void onNewIntent(Intent intent);

    /**
     * Can receive an empty array when the game's JSON of ids could not be parsed.
     */
    public abstract void requestProducts(String[] strProductId);

    public abstract void purchase(String strProductId);

    public abstract void consume(String orderId);

    public abstract void getUnverifiedReceiptList();
}
