/*
 * Singleton that connects the native game to its payment channels. createChannelsFromConfig builds
 * a ZenPaymentChannelGooglePlay for each Google Play config and registers this manager as each
 * channel's ZenPaymentListener; lifecycle calls then go to every channel. The static game calls
 * are posted with ZenSDK.AsyncRunOnUiThread and look up the selected channel when they run, so
 * calls made while no channel is selected are dropped with a log. Channel answers are turned into
 * strings on the thread that delivers them and then posted with ZenSDK.AsyncRunOnGLThread to the
 * native methods.
 */
package com.brilano.paymentsmall;

import android.content.Intent;
import android.os.Bundle;

import com.brilano.payment.ZenPaymentChannelConfigGooglePlay;
import com.brilano.payment.ZenPaymentChannelGooglePlay;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Holds the payment channels built from the config and forwards the activity lifecycle to them.
 * The game's static calls run on the Java thread and go to the selected channel; every answer of
 * a channel goes to native on the GL thread, lists as JSON array strings.
 */
public class ZenPaymentChannelManager implements ZenPaymentListener {
    private static final String TAG = "ZenPaymentChannelManager";

    /**
     * Made on the first getInstance call and kept from then on; the static game calls reach the
     * channels through it.
     */
    private static ZenPaymentChannelManager s_instance = null;

    /**
     * Every created channel gets lifecycle calls, selected or not; only m_selectedChannel gets
     * game calls.
     */
    private List<ZenPaymentChannelBase> m_channels = new ArrayList<ZenPaymentChannelBase>();
    /**
     * Stays null until a config marked selected is built; with several selected configs the last
     * one in the list wins.
     */
    private ZenPaymentChannelBase m_selectedChannel = null;

    public static ZenPaymentChannelManager getInstance() {
        if (s_instance == null) {
            s_instance = new ZenPaymentChannelManager();
        }
        return s_instance;
    }

    public void createChannelsFromConfig(ZenPaymentChannelManagerConfig config) {
        if (!config.enable) {
            ZenLog.print(TAG, "payment is not enabled, no channel created");
            return;
        }
        // Configs of any other type are logged and skipped, so they neither join m_channels nor
        // become selected.
        for (ZenPaymentChannelConfig channelConfig : config.m_channelConfigs) {
            ZenPaymentChannelBase channel;
            if (channelConfig instanceof ZenPaymentChannelConfigGooglePlay) {
                channel = new ZenPaymentChannelGooglePlay();
            } else {
                ZenLog.print(TAG, "unknown payment channel config: " + channelConfig);
                continue;
            }
            // The manager passes itself as listener, which is how channel answers reach the On*
            // callbacks below.
            channel.init(channelConfig, config.context, this);
            m_channels.add(channel);
            if (channelConfig.selected) {
                m_selectedChannel = channel;
            }
        }
    }

    /*==== Activity lifecycle ====*/

    public void onCreate(Bundle savedInstanceState) {
        for (ZenPaymentChannelBase channel : m_channels) {
            channel.onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        for (ZenPaymentChannelBase channel : m_channels) {
            channel.onStart();
        }
    }

    public void onResume() {
        for (ZenPaymentChannelBase channel : m_channels) {
            channel.onResume();
        }
    }

    public void onPause() {
        for (ZenPaymentChannelBase channel : m_channels) {
            channel.onPause();
        }
    }

    public void onStop() {
        for (ZenPaymentChannelBase channel : m_channels) {
            channel.onStop();
        }
    }

    /**
     * Spelled onDestory here but forwards to each channel's onDestroy, so the activity must call
     * this spelling.
     */
    public void onDestory() {
        for (ZenPaymentChannelBase channel : m_channels) {
            channel.onDestroy();
        }
    }

    // The first channel that owns the result takes it.
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (ZenPaymentChannelBase channel : m_channels) {
            if (channel.onActivityResult(requestCode, resultCode, data)) {
                return;
            }
        }
    }

    public void onNewIntent(Intent intent) {
        for (ZenPaymentChannelBase channel : m_channels) {
            channel.onNewIntent(intent);
        }
    }

    /*==== Game calls ====*/

    private static ZenPaymentChannelBase selectedChannel() {
        // Read when the Runnable runs, not when the game call is made.
        ZenPaymentChannelBase channel = getInstance().m_selectedChannel;
        if (channel == null) {
            ZenLog.print(TAG, "no payment channel selected");
        }
        return channel;
    }

    // productIdsJson: JSON array of product ids, e.g. ["coins_100","no_ads"]
    public static void requestProducts(final String productIdsJson) {
        // Parsing happens inside the posted Runnable, after the channel lookup, so with no channel
        // the string is never parsed.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            public void run() {
                ZenPaymentChannelBase channel = selectedChannel();
                if (channel == null) return;
                String[] ids;
                try {
                    JSONArray array = new JSONArray(productIdsJson);
                    ids = new String[array.length()];
                    for (int i = 0; i < array.length(); i++) {
                        ids[i] = array.getString(i);
                    }
                } catch (JSONException e) {
                    // A malformed string still reaches the channel, as a request with an empty id
                    // array.
                    ZenLog.print(TAG, "requestProducts: not a JSON array of ids: " + productIdsJson);
                    ids = new String[0];
                }
                channel.requestProducts(ids);
            }
        });
    }

    /**
     * With no channel selected the purchase is dropped after the log, and native gets no
     * OnPurchaseFinished for it.
     */
    public static void purchase(final String productId) {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            public void run() {
                ZenPaymentChannelBase channel = selectedChannel();
                if (channel != null) channel.purchase(productId);
            }
        });
    }

    public static void consume(final String orderId) {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            public void run() {
                ZenPaymentChannelBase channel = selectedChannel();
                if (channel != null) channel.consume(orderId);
            }
        });
    }

    public static void getUnverifiedReceiptList() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            public void run() {
                ZenPaymentChannelBase channel = selectedChannel();
                if (channel != null) channel.getUnverifiedReceiptList();
            }
        });
    }

    /*==== Channel answers, to native on the GL thread ====*/

    @Override
    public void onReceiveProducts(final int code, List<ZenPaymentSkuData> products, String message) {
        // The list is serialized before posting, so only the code and strings cross to the GL
        // thread.
        final String productsJson = skusToJSON(products);
        // A null message becomes an empty string before it is handed to native.
        final String msg = text(message);
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                OnReceiveProducts(code, productsJson, msg);
            }
        });
    }

    @Override
    public void onPurchaseFinished(final int code, ZenPaymentPurchaseData purchase, String message) {
        // If the purchase cannot be turned into JSON, native is still called, with "{}" and the
        // original code.
        String json;
        try {
            json = purchase.toJSON().toString();
        } catch (JSONException e) {
            ZenLog.print(TAG, "purchase to JSON failed: " + e);
            json = "{}";
        }
        final String purchaseJson = json;
        final String msg = text(message);
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                OnPurchaseFinished(code, purchaseJson, msg);
            }
        });
    }

    @Override
    public void onGetUnverifiedReceiptList(List<ZenPaymentPurchaseData> receipts, String message) {
        final String receiptsJson = purchasesToJSON(receipts);
        final String msg = text(message);
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                OnGetUnverifiedReceiptList(receiptsJson, msg);
            }
        });
    }

    @Override
    public void onGetSubscriptionList(List<ZenPaymentPurchaseData> subscriptions, String message) {
        final String subscriptionsJson = purchasesToJSON(subscriptions);
        final String msg = text(message);
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                OnGetSubscriptionList(subscriptionsJson, msg);
            }
        });
    }

    @Override
    public void onConsume(final int code, String message) {
        final String msg = text(message);
        ZenSDK.AsyncRunOnGLThread(new Runnable() {
            public void run() {
                OnConsume(code, msg);
            }
        });
    }

    private static String text(String message) {
        return message == null ? "" : message;
    }

    /**
     * A null list gives "[]"; if one entry fails, the array keeps the entries before it, so three
     * products with the second failing yield a one-element array.
     */
    private static String skusToJSON(List<ZenPaymentSkuData> skus) {
        JSONArray array = new JSONArray();
        try {
            if (skus != null) {
                for (ZenPaymentSkuData sku : skus) {
                    array.put(sku.toJSON());
                }
            }
        } catch (JSONException e) {
            ZenLog.print(TAG, "products to JSON failed: " + e);
        }
        return array.toString();
    }

    /**
     * Same rules as skusToJSON; used for both unverified receipts and subscriptions.
     */
    private static String purchasesToJSON(List<ZenPaymentPurchaseData> purchases) {
        JSONArray array = new JSONArray();
        try {
            if (purchases != null) {
                for (ZenPaymentPurchaseData purchase : purchases) {
                    array.put(purchase.toJSON());
                }
            }
        } catch (JSONException e) {
            ZenLog.print(TAG, "purchases to JSON failed: " + e);
        }
        return array.toString();
    }

    /*==== JNI ====*/
    private static native void OnReceiveProducts(int code, String productsJson, String message);

    /**
     * Each native On* method is called only from a Runnable posted to the GL thread by the
     * listener methods above.
     */
    private static native void OnPurchaseFinished(int code, String purchaseJson, String message);

    private static native void OnGetUnverifiedReceiptList(String receiptsJson, String message);

    private static native void OnGetSubscriptionList(String subscriptionsJson, String message);

    private static native void OnConsume(int code, String message);
}
