package com.brilano.payment.v1;

import android.content.Intent;
import android.os.Bundle;

import com.brilano.zensdk.ZenLog;

/**
 * Manager of the V1 payment channels. This app configures no V1 channel, so the manager holds
 * none and its lifecycle calls have nothing to forward.
 */
public class ZenPaymentChannelManagerV1 {
    private static final String TAG = "ZenPaymentChannelManagerV1";

    private static ZenPaymentChannelManagerV1 s_instance = null;

    /**
     * Created on the first call and then kept for the rest of the process.
     */
    public static ZenPaymentChannelManagerV1 getInstance() {
        if (s_instance == null) {
            s_instance = new ZenPaymentChannelManagerV1();
        }
        return s_instance;
    }

    /**
     * The config is not read; this call only logs.
     */
    public void createChannelsFromConfig(ZenPaymentChannelManagerConfigV1 config) {
        ZenLog.print(TAG, "no V1 payment channel exists, none created");
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestory() {
    }

    /**
     * Claims no result, so any activity result passes through untouched.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
