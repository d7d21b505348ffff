/*
 * Runs ApplovinAdMobInterEvent through the AdMob custom-event interstitial interface, with a
 * listener that records each callback in order. A show before any load, a show after destroy, and
 * a load destroyed before it answers must each produce nothing, so only one received, presented
 * and dismissed sequence is heard.
 */
package com.torreno.ad;

import static org.junit.Assert.assertEquals;

import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;

import net.brilano.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplovinAdMobInterEventTest {
    @Test
    public void admobMediationLoadsAndShowsThroughAppLovin() throws Exception {
        final StringBuilder heard = new StringBuilder();
        CustomEventInterstitialListener listener = new CustomEventInterstitialListener() {
            public void onReceivedAd() { heard.append("received "); }
            public void onFailedToReceiveAd() { heard.append("failed "); }
            public void onPresentScreen() { heard.append("presented "); }
            public void onDismissScreen() { heard.append("dismissed "); }
        };
        ApplovinAdMobInterEvent event = new ApplovinAdMobInterEvent();
        // Nothing is loaded yet, so this show is ignored.
        event.showInterstitial();
        event.requestInterstitialAd(listener, GameHost.start(null).get(), "label", "", new MediationAdRequest(), null);
        GameHost.idle();
        // The load answered during idle, so this show presents and then dismisses.
        event.showInterstitial();
        GameHost.idle();
        event.destroy();
        // After destroy a show does nothing.
        event.showInterstitial();
        GameHost.idle();
        // destroyed before its load answers: the answer goes nowhere
        event.requestInterstitialAd(listener, GameHost.start(null).get(), "label", "", new MediationAdRequest(), null);
        event.destroy();
        GameHost.idle();
        assertEquals("received presented dismissed ", heard.toString());
    }
}
