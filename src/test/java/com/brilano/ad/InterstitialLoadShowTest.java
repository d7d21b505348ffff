/*
 * Checks the interstitial path on the AdMob, Facebook and AOL channels set up in setUp. It covers
 * loads reported as a try and then a success with a load time, a retry after a failed load, the
 * ordered events of a show with a click and a close, the choice of a unit by eCPM across channels,
 * and showAdWhenReady waiting for a load. AdHost.heard both runs the looper and returns the
 * recorded native lines with wall-clock times written as "t", so the expected lists are exact
 * sequences. The static flag NativeCallRecorder.canShowAdImmediately decides whether the game side
 * accepts a show.
 */
package com.brilano.ad;

import static com.brilano.ad.AdHost.*;
import static org.junit.Assert.*;

import com.brilano.zensdk.ZenSDK;
import com.torreno.ad.AdmobInterstitialViewController;

import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import net.brilano.GameHost;

import org.cocos2dx.lib.NativeCallRecorder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class InterstitialLoadShowTest {
    /**
     * heard keeps only the lines that start with one of these names followed by "(".
     */
    private static final String[] SHOW = {"nativeAdShow", "nativeClickAd", "nativeAdShowSucceed", "nativeShowAdSucceeded",
            "onAdFinished", "nativeShowAdFailed", "nativeAdClosed"};

    @Before
    public void setUp() throws Exception {
        start();
        // This flag is static, so the test that turns it off sets it back to true afterwards.
        NativeCallRecorder.canShowAdImmediately = true;
        // Each AdMob unit is retried after 5 s, up to twice; the test of the failed unit relies on
        // this delay.
        ZenSDK.initAdmob(new String[]{"A1", "A2"}, 4, "[{\"interval\":5,\"count\":2},{\"interval\":5,\"count\":2}]",
                "", "", NONE, "", "{}");
        ZenSDK.initFacebookAd(new String[]{"F1", "F2"}, 4, "[]", "", "", "{}", 3);
        ZenSDK.initAolAd("site", "O1", 2);
        // Draining the registration lines leaves each test starting from an empty recording.
        heard(0);
    }

    @Test
    public void loadReportsTryThenSucceededWithLoadTimeAndRetriesAFailedUnit() throws Exception {
        ads().loadAdInAllChannels();
        // This is a real sleep, not looper time. The pattern below accepts only a load time of 200
        // to 999, so the reported time is measured on the wall clock from the try.
        Thread.sleep(200);
        GameHost.idle();
        String heard = String.join(" ", NativeCallRecorder.lines());
        // Within the joined lines, each unit's try must come before its success.
        for (String id : new String[]{"admob, A1", "admob, A2", "facebook, F1", "facebook, F2", "aol, O1"}) {
            assertTrue(heard, heard.matches(".*nativeTryLoadAd\\(adchannel_" + id + "\\) .*nativeLoadAdSucceeded\\(adchannel_" + id + ", [2-9]\\d\\d\\).*"));
        }
        heard(0);

        channel("adchannel_admob").reloadAd();
        ((AdmobInterstitialViewController) units("adchannel_admob").get(1)).onAdFailedToLoad(3);
        assertEquals("try A1, try A2, fail A2, ok A1", loads(0));
        // The failed A2 gets no new try before its 5 s delay; at exactly 5000 ms it is tried and
        // loads.
        assertEquals("", loads(4999));
        assertEquals("try A2, ok A2", loads(1));
    }

    @Test
    public void aShownAdReportsShowSucceededClickCloseAndReloads() {
        ads().loadAdInAllChannels();
        heard(1000);
        ZenSDKAdChannel admob = channel("adchannel_admob");
        assertTrue(admob.isAdReady());
        // The TreeSet sorts the ids, so the order in which the loads finished does not matter.
        assertEquals("[A1, A2, F1, F2, O1]", new TreeSet<>(Arrays.asList(ads().getLoadedAdUnitIds())).toString());

        admob.showAd(7);
        ((AdmobInterstitialViewController) units("adchannel_admob").get(0)).onAdLeftApplication();
        // In this sequence, the new load of A1 starts while the ad is still showing, before it
        // closes.
        assertEquals(Arrays.asList("nativeAdShow(adchannel_admob, A1, t)", "nativeClickAd(adchannel_admob, A1, t)",
                "nativeAdShowSucceed(adchannel_admob, A1)", "nativeTryLoadAd(adchannel_admob, A1)",
                "nativeShowAdSucceeded(adchannel_admob, 7, A1, [0, 1])", "onAdFinished(adchannel_admob, 7, 0)",
                "nativeAdClosed(adchannel_admob, A1, t)", "nativeLoadAdSucceeded(adchannel_admob, A1, t)"),
                heard(0, "nativeAdShow", "nativeClickAd", "nativeAdShowSucceed", "nativeTryLoadAd", "nativeShowAdSucceeded",
                        "onAdFinished", "nativeAdClosed", "nativeLoadAdSucceeded"));

        // by eCPM: the first loaded id of the list, whatever its channel
        assertEquals(Arrays.asList("buglyLog(F2)", "nativeAdShow(adchannel_facebook, F2, t)",
                "nativeAdShowSucceed(adchannel_facebook, F2)", "nativeShowAdSucceeded(adchannel_facebook, 9, F2, [1, 0])",
                "onAdFinished(adchannel_facebook, 9, 0)", "nativeAdClosed(adchannel_facebook, F2, t)"),
                showByEcpms(() -> ads().showAdByEcpms(new String[]{"X", "F2", "A1"}, 9), SHOW));
        // getUnitIdOfAdShown gives the id that the eCPM show picked.
        assertEquals("F2", ads().getUnitIdOfAdShown());
    }

    @Test
    public void showWhenReadyWaitsForTheLoadAndNothingLoadedFails() throws Exception {
        // With nothing loaded, no channel is ready, and a show by eCPM fails at once under
        // adchannel_invalid.
        assertNull(ads().trySelectAdReadyChannel());
        ads().showAdByEcpms(new String[]{"A1"}, 6);
        assertEquals(Arrays.asList("onAdFinished(adchannel_invalid, 6, 2)", "nativeShowAdFailed(adchannel_invalid, 6)"), heard(0, SHOW));
        start();
        ZenSDK.initAdmob(new String[]{"A1"}, 4, "[]", "", "", NONE, "", "{}");
        ZenSDK.initAolAd("site", "O1", 2);
        channel("adchannel_aol").loadAd();
        heard(0);
        // AOL is the only channel that has loaded, so it is the one selected.
        assertSame(channel("adchannel_aol"), ads().trySelectAdReadyChannel());

        start();
        ZenSDK.initFacebookAd(new String[]{"F1", "F2"}, 4, "[]", "", "", "{}", 3);
        ZenSDK.initAolAd("site", "O1", 2);
        // Neither channel has loaded yet. Each first hears onAdFinished with 2, and the shows go
        // through once idling lets the loads finish.
        channel("adchannel_facebook").showAdWhenReady(8);
        channel("adchannel_aol").showAdWhenReady(5);
        assertEquals(Arrays.asList("onAdFinished(adchannel_admob, 8, 2)", "onAdFinished(adchannel_aol, 5, 2)",
                "nativeAdShow(adchannel_facebook, F1, t)", "nativeAdShowSucceed(adchannel_facebook, F1)",
                "nativeShowAdSucceeded(adchannel_facebook, 8, F1, [0, 1])", "onAdFinished(adchannel_facebook, 8, 0)",
                "nativeAdClosed(adchannel_facebook, F1, t)",
                "nativeShowAdSucceeded(adchannel_aol, 5, O1, null)", "onAdFinished(adchannel_aol, 5, 0)"), heard(0, SHOW));

        // a game that cannot show now hears SHOW_FAILED when the awaited ad loads
        channel("adchannel_facebook").reloadAd();
        channel("adchannel_aol").reloadAd();
        NativeCallRecorder.canShowAdImmediately = false;
        // With the flag off, each awaited load ends in nativeShowAdFailed instead of a show.
        channel("adchannel_facebook").showAdWhenReady(3);
        channel("adchannel_aol").showAdWhenReady(4);
        assertEquals(Arrays.asList("onAdFinished(adchannel_admob, 3, 2)", "onAdFinished(adchannel_aol, 4, 2)",
                "onAdFinished(adchannel_facebook, 3, 1)", "nativeShowAdFailed(adchannel_facebook, 3)",
                "onAdFinished(adchannel_aol, 4, 1)", "nativeShowAdFailed(adchannel_aol, 4)"), heard(0, SHOW));
        NativeCallRecorder.canShowAdImmediately = true;

        // Cross-promote shows fail on both channels.
        channel("adchannel_facebook").showCrossPromoteAd(2);
        channel("adchannel_aol").showCrossPromoteAd(1);
        assertEquals(Arrays.asList("onAdFinished(adchannel_admob, 2, 1)", "nativeShowAdFailed(adchannel_admob, 2)",
                "onAdFinished(adchannel_aol, 1, 1)", "nativeShowAdFailed(adchannel_aol, 1)"), heard(0, SHOW));
    }
}
