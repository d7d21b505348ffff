/*
 * Robolectric tests that drive the interstitial ad layer through ZenSDK's init calls and AdHost's
 * helpers, then check the ordered fullscreen eCPM unit list and the native calls read back through
 * heard(...). The first test covers how a real-time-bidding Facebook unit gets a place in that
 * list, loses it when shown or on error, and fails to load when it has no place. The second covers
 * reloading out-of-date ads, where AdMob's readiness comes from, reloading after a failed show,
 * and carrying activity lifecycle events to registered channels. Any scenario that needs a fresh
 * setup calls start() again before it initialises channels.
 */
package com.brilano.ad;

import static com.brilano.ad.AdHost.*;
import static org.junit.Assert.*;

import com.brilano.zensdk.ZenSDK;
import com.facebook.ads.AdError;
import com.torreno.ad.AdmobInterstitialViewController;
import com.torreno.ad.FacebookRTBInterstitialViewController;
import com.torreno.ad.InterstitialViewControllerBase;

import java.util.Arrays;
import java.util.TreeSet;

import net.brilano.GameHost;
import net.brilano.SolitaireJS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class InterstitialUpkeepTest {

    @Test
    public void rtbBidTakesItsEcpmPlaceUntilShownOrFailed() throws Exception {
        start();
        ZenSDK.initAdmob(new String[]{"A1"}, 4, "[]", "", "", NONE, "", "{}");
        ZenSDK.initFacebookRTB("app", new String[]{"R1"}, 4, "[]", "", "", "{}", 6, 3);
        // The configured fullscreen units are A9 at eCPM 2.5 and A1 at 0.5, and the RTB unit R1
        // has no entry of its own.
        ads().setmEcpmJsonString("{\"fullscreen\":[{\"ecpm\":2.5,\"partner\":\"p\",\"unit\":\"A9\"},{\"ecpm\":0.5,\"partner\":\"p\",\"unit\":\"A1\"}]}");
        ads().loadAdInAllChannels();
        heard(0);
        // Once the loads settle, the bid R1 is slotted between A9 at 2.5 and A1 at 0.5.
        assertEquals("[A9, R1, A1]", Arrays.toString(ads().getOriginEcpmUnitId()));
        // Index 1 is the bid just placed, kept so the test can check later that showing it removed
        // this exact entry.
        EcpmDataAdpter bid = ads().getmEcpmDataList().get(1);
        // Showing by eCPM picks the RTB unit, which is logged and then reported to the native side
        // with its channel and unit id.
        assertEquals(Arrays.asList("buglyLog(R1)", "nativeAdShow(adchannel_facebook_rtb, R1, t)"),
                showByEcpms(() -> ads().showAdByEcpmsWithRTB(4), "nativeAdShow"));
        // the shown bid left; the reload's new bid took its place
        assertFalse(ads().getmEcpmDataList().contains(bid));
        // The unit id R1 is back in the same slot. An ad error on the RTB controller then drops it
        // for good, leaving only the configured units.
        assertEquals("[A9, R1, A1]", Arrays.toString(ads().getOriginEcpmUnitId()));
        ((FacebookRTBInterstitialViewController) units("adchannel_facebook_rtb").get(0)).onError(null, new AdError(1, "e"));
        assertEquals("[A9, A1]", Arrays.toString(ads().getOriginEcpmUnitId()));

        // equal eCPMs keep their arrival order, the lowest goes last; an eCPM not above 0 is refused
        assertTrue(ads().insertRTBEcpmData(new EcpmDataAdpter(2.5, "B", "p")));
        // The 0.1 bid lands below A1 at 0.5 and becomes the last entry, while B at 2.5 follows A9
        // at 2.5 instead of going ahead of it.
        assertTrue(ads().insertRTBEcpmData(new EcpmDataAdpter(0.1, "L", "p")));
        assertFalse(ads().insertRTBEcpmData(new EcpmDataAdpter(0, "Z", "p")));
        assertEquals("[A9, B, A1, L]", Arrays.toString(ads().getOriginEcpmUnitId()));
        // with range 2, one loaded unit bidding higher leaves the bid no place: its load fails
        start();
        ZenSDK.initAdmob(new String[]{"A1"}, 4, "[]", "", "", NONE, "", "{}");
        ZenSDK.initFacebookRTB("app", new String[]{"R1"}, 4, "[]", "", "", "{}", 6, 2);
        ads().setmEcpmJsonString("{\"fullscreen\":[{\"ecpm\":3,\"partner\":\"p\",\"unit\":\"A1\"},{\"ecpm\":0.5,\"partner\":\"p\",\"unit\":\"A0\"}]}");
        // Only AdMob loads first, so A1 at eCPM 3 is already loaded before the bid asks for its
        // place.
        channel("adchannel_admob").loadAd();
        heard(0);
        channel("adchannel_facebook_rtb").loadAd();
        assertEquals("[nativeLoadAdFailed(adchannel_facebook_rtb, R1, Facebook is not in ecpm list)]", heard(0, "nativeLoadAdFailed").toString());
        // with no eCPM list the bid has nothing to rank among: its load fails too
        start();
        ZenSDK.initFacebookRTB("app", new String[]{"R1"}, 4, "[]", "", "", "{}", 6, 3);
        channel("adchannel_facebook_rtb").loadAd();
        assertEquals("[nativeLoadAdFailed(adchannel_facebook_rtb, R1, Facebook is not in ecpm list)]", heard(0, "nativeLoadAdFailed").toString());
    }

    @Test
    public void upkeepReloadsOutOfDateAndFailedShowsReachesChannelsAndLifecycle() throws Exception {
        // The activity controller is kept so the lifecycle section at the end can pause, restart
        // and destroy the game.
        ActivityController<SolitaireJS> game = start();
        ZenSDK.initAdmob(new String[]{"A1"}, 4, "[{\"interval\":5,\"count\":1}]", "", "", NONE, "", "{}");
        ZenSDK.initAolAd("s1", "O1", 2);
        ZenSDK.initMopubAdChannelWithFloors("mk", new String[]{"M1"}, 4, "[]", "", "", "{}", 9);
        ads().loadAdInAllChannels();
        heard(0);

        // loaded two minutes ago: out of date after a minute (AdMob's units) or a second (AOL); MoPub's is fresh
        AdmobInterstitialViewController a1 = (AdmobInterstitialViewController) units("adchannel_admob").get(0);
        // This is two minutes back in milliseconds, written straight into the cache timestamps of
        // AdMob's unit controller and the AOL channel.
        long then = System.currentTimeMillis() - 120000;
        GameHost.setField(InterstitialViewControllerBase.class, a1, "m_endCacheTimestamp", then);
        GameHost.setField(ZenNonFloorAdChannelBase.class, channel("adchannel_aol"), "m_endCacheTimestamp", then);
        ads().reloadAllOutOfDateAds(1);
        // The TreeSet sorts the recorded lines, so the check does not depend on the order in which
        // channels reload.
        assertEquals("[logReloadOutOfDateAds(adchannel_admob, A1, t), logReloadOutOfDateAds(adchannel_aol, O1, t), "
                + "nativeTryLoadAd(adchannel_admob, A1), nativeTryLoadAd(adchannel_aol, O1)]",
                new TreeSet<>(heard(0, "nativeTryLoadAd", "logReloadOutOfDateAds")).toString());

        // AdMob's readiness as the SDK, the callbacks or both tell it
        a1.onAdFailedToLoad(0);
        // After the failed load, only readiness taken from the SDK reports ready, while "callback"
        // and "both" report not ready. The source name is the assertion message, so a failure says
        // which source broke.
        for (String from : new String[]{"sdk", "callback", "both"}) {
            ZenSDK.setIsReadyFrom(from);
            assertEquals(from, from.equals("sdk"), channel("adchannel_admob").isAdReady());
        }

        // a failed show lets a unit past its tries load again: everywhere, or in the channel named
        assertEquals("fail A1", loads(10000));
        // Telling every channel about a failed show lets A1 try again, and this time the load
        // succeeds.
        ads().informChannelIfShowAdFailed(3);
        assertEquals("try A1, ok A1", loads(0));
        a1.onAdFailedToLoad(0);
        // Naming AOL does not reach AdMob, so A1 still fails. A name that matches no channel does
        // let A1 load again, the same as telling every channel.
        ads().informChannelIfShowAdFailed("adchannel_aol", 3);
        assertEquals("fail A1", loads(10000));
        ads().informChannelIfShowAdFailed("no such channel", 3);
        assertEquals("try A1, ok A1", loads(0));

        // Two Facebook channels are registered after start, each recording into its own builder,
        // so onCreate is never heard.
        final StringBuilder a = new StringBuilder(), b = new StringBuilder();
        for (final StringBuilder heard : new StringBuilder[]{a, b}) {
            ads().registerAdChannel(new ZenAdChannelFacebook(heard == a ? "a" : "b", false) {
                public void onStart() { heard.append("start "); }
                public void onResume() { heard.append("resume "); }
                public void onPause() { heard.append("pause "); }
                public void onStop() { heard.append("stop "); }
                public void onBackPressed() { heard.append("back "); }
                public void onDestroy() { heard.append("destroy "); }
            }, 1, false);
        }
        // Restarting after stop brings onStart and then onResume. Both channels must hear the same
        // sequence, back press included.
        game.pause().stop().restart().resume();
        game.get().onBackPressed();
        game.pause().stop().destroy();
        assertEquals("pause stop start resume back pause stop destroy ", a.toString());
        assertEquals(a.toString(), b.toString());
    }
}
