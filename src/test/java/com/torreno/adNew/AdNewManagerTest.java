/*
 * Exercises the rewarded-video manager reached through ZenSDK. initNewRvAdManager parses a JSON
 * array of units, groups them into one channel per supported partner and loads each;
 * showRewardVideo plays the ready unit with the lowest priority number, reports to the game and
 * loads it again; isRewardVideoReady also restarts loads that expired or never answered. Each test
 * resets the manager and factory singletons by reflection, then checks the recorder's native
 * calls. Time comes from the shadow clock moved by later, and tests that need a load to stay
 * unanswered swap in a silent SDK listener.
 */
package com.torreno.adNew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brilano.zensdk.ZenSDK;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.torreno.adNew.adDelegate.AdRvAdMobListener;
import com.torreno.adNew.adDelegate.AdRvFacebookListener;
import com.torreno.adNew.adFactory.AdRvFactory;
import com.torreno.adNew.rewardvideo.AdRvChannelBase;
import com.torreno.adNew.rewardvideo.AdRvItemFacebook;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.brilano.GameHost;

import org.cocos2dx.lib.NativeCallRecorder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

/** The units read System.currentTimeMillis(); instrumented, they read the looper's clock that the tests move. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.torreno.adNew.rewardvideo")
public class AdNewManagerTest {
    /**
     * Channel names as they appear in reports, which differ from the partner names in the JSON.
     */
    private static final String A = "adchannel_admob", F = "adchannel_facebook";

    @Before
    public void setUp() throws Exception {
        GameHost.setField(AdNewManager.class, null, "mInstance", null);
        GameHost.setField(AdRvFactory.class, null, "mInstance", null);
        GameHost.start(null);
        NativeCallRecorder.clear();
    }

    /**
     * Builds one unit's JSON with a 10 s retry delay and three load tries; more is appended raw
     * inside the object, so it must begin with a comma.
     */
    private static String unit(String partner, String id, int priority, String more) {
        return "{\"partner\":\"" + partner + "\",\"unitId\":\"" + id + "\",\"delayToNextCache\":10,"
                + "\"tryCacheTimes\":3,\"priority\":" + priority + more + "}";
    }

    private static List<String> heard() {
        List<String> lines = NativeCallRecorder.lines();
        NativeCallRecorder.clear();
        return lines;
    }

    private static List<String> list(String... lines) {
        List<String> out = new ArrayList<String>();
        for (String line : lines) out.add(line);
        return out;
    }

    /**
     * Moves the clock the units read; reported durations are sums of these steps.
     */
    private static void later(int seconds) {
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
    }

    /** Runs what a readiness check posted 1 ms ahead. */
    private static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
    }

    private static RewardedVideoAd admobSdk() {
        return MobileAds.getRewardedVideoAdInstance(null);
    }

    /** The item's own listener, while the SDK gets one that answers nothing. */
    private static RewardedVideoAdListener silenceAdmob() throws Exception {
        RewardedVideoAd sdk = admobSdk();
        // Taken from the SDK object's private field before it is replaced, so the test can fire
        // the item's callbacks itself.
        RewardedVideoAdListener real = (RewardedVideoAdListener) GameHost.field(sdk.getClass(), sdk, "m_listener");
        // A listener built with null has no item to tell, so the SDK's own answers are dropped.
        sdk.setRewardedVideoAdListener(new AdRvAdMobListener(null));
        return real;
    }

    @Test
    public void initMakesOneChannelPerPartnerAndEveryUnitLoads() throws Exception {
        // Unity gets no channel, and the fourth unit lacks delay and try fields; the expected
        // lines show only a1 and f1 loading.
        ZenSDK.initNewRvAdManager("[" + unit("Admob", "a1", 1, "") + "," + unit("Facebook", "f1", 2, "")
                + "," + unit("Unity", "u1", 3, "") + ",{\"partner\":\"Admob\",\"unitId\":\"a2\",\"priority\":1}]");
        GameHost.idle();

        // Two channels: one for Admob and one for Facebook.
        assertEquals(2, ((List<?>) GameHost.field(AdNewManager.class, AdNewManager.getInstance(), "m_adRvChannelArray")).size());
        // Tries are reported before successes, and a load that finished with no time passed
        // reports 0 ms.
        assertEquals(list("OnRewardedVideoTryLoad(" + A + ", a1)", "OnRewardedVideoTryLoad(" + F + ", f1)",
                "OnRewardedVideoLoadSucceededNew(" + A + ", a1, 0)", "OnRewardedVideoLoadSucceededNew(" + F + ", f1, 0)"), heard());
    }

    @Test
    public void showPlaysTheBestReadyUnitReportsAndLoadsItAgain() throws Exception {
        ZenSDK.initNewRvAdManager("[" + unit("Admob", "a1", 1, "") + "," + unit("Facebook", "f1", 2, "") + "]");
        GameHost.idle();
        // Five seconds pass after the load, which the show report carries as 5000 ms.
        later(5);
        heard();

        ZenSDK.showRewardVideo();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the game hears the show
        shadowOf(Looper.getMainLooper()).runOneTask(); // the video opens and rewards
        RewardedVideoAdListener listener = (RewardedVideoAdListener) GameHost.field(admobSdk().getClass(), admobSdk(), "m_listener");
        // The click comes 10 s after the show and the end 20 s later; the end report's 30000 is
        // measured from the show, not from the click.
        later(10);
        listener.onRewardedVideoAdLeftApplication();
        later(20);
        GameHost.idle();

        // The show report names the partner, the later ones the channel.
        assertEquals(list("onRewardedVideoAdShowNew(Admob, a1, 5000)", "OnRewardedVideoBeginNew(" + A + ", a1)",
                "onRewardedVideoFinishedNew(" + A + ", a1)", "OnRewardedVideoClickedNew(" + A + ", a1, 10000)",
                "OnRewardedVideoEndNew(" + A + ", a1, 30000)", "OnRewardedVideoTryLoad(" + A + ", a1)",
                "OnRewardedVideoLoadSucceededNew(" + A + ", a1, 0)"), heard());
        // The unit was loaded again after it closed, so another show is possible.
        assertTrue(ZenSDK.isRewardVideoReady());
    }

    @Test
    public void loadAndCloseTimesAreRight() {
        // Here Facebook has the better priority, so it is the unit shown.
        ZenSDK.initNewRvAdManager("[" + unit("Admob", "a1", 2, "") + "," + unit("Facebook", "f1", 1, "") + "]");
        // Three seconds pass before the looper runs the loads, so each success reports 3000 ms.
        later(3);
        GameHost.idle();
        assertEquals(list("OnRewardedVideoTryLoad(" + A + ", a1)", "OnRewardedVideoTryLoad(" + F + ", f1)",
                "OnRewardedVideoLoadSucceededNew(" + A + ", a1, 3000)", "OnRewardedVideoLoadSucceededNew(" + F + ", f1, 3000)"), heard());

        ZenSDK.showRewardVideo();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the show report
        shadowOf(Looper.getMainLooper()).runOneTask(); // impression and completion
        later(8);
        GameHost.idle();
        List<String> lines = heard();
        // The show report's number is left unchecked.
        assertTrue(lines.toString(), lines.get(0).startsWith("onRewardedVideoAdShowNew(Facebook, f1, "));
        assertTrue(lines.toString(), lines.contains("onRewardedVideoFinishedNew(" + F + ", f1)"));
        // The end comes 8 s after the show.
        assertTrue(lines.toString(), lines.contains("OnRewardedVideoEndNew(" + F + ", f1, 8000)"));
    }

    @Test
    public void showPicksTheBestPriorityAcrossAndWithinChannels() {
        // f2 has priority 1, best within Facebook and over Admob's 2, even though f1 is listed
        // first.
        ZenSDK.initNewRvAdManager("[" + unit("Admob", "a1", 2, "") + "," + unit("Facebook", "f1", 3, "")
                + "," + unit("Facebook", "f2", 1, "") + "]");
        GameHost.idle();
        heard();
        ZenSDK.showRewardVideo();
        GameHost.idle();
        assertTrue(heard().contains("OnRewardedVideoBeginNew(" + F + ", f2)"));
    }

    @Test
    public void failedLoadIsRetriedUpToTheTryCountThenShowLoadsAgain() throws Exception {
        ZenSDK.initNewRvAdManager("[" + unit("Admob", "a1", 1, "") + "]");
        // Silenced before idling, so the SDK's load answer is dropped and the test sends failures
        // itself.
        RewardedVideoAdListener real = silenceAdmob();
        GameHost.idle();
        for (int i = 0; i < 3; i++) {
            // Each failure makes the item wait its 10 s delay; after the third no fourth try
            // comes, since tryCacheTimes is 3.
            real.onRewardedVideoAdFailedToLoad(3);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
        assertEquals(list("OnRewardedVideoTryLoad(" + A + ", a1)", "OnRewardedVideoLoadFailedNew(" + A + ", a1)",
                "OnRewardedVideoTryLoad(" + A + ", a1)", "OnRewardedVideoLoadFailedNew(" + A + ", a1)",
                "OnRewardedVideoTryLoad(" + A + ", a1)", "OnRewardedVideoLoadFailedNew(" + A + ", a1)"), heard());

        // With the real listener back, a show finds nothing ready and starts a fresh load, which
        // now succeeds.
        admobSdk().setRewardedVideoAdListener(real);
        ZenSDK.showRewardVideo();
        GameHost.idle();
        assertEquals(list("OnRewardedVideoTryLoad(" + A + ", a1)", "OnRewardedVideoLoadSucceededNew(" + A + ", a1, 0)"), heard());
    }

    @Test
    public void aFailedFacebookLoadWaitsForItsRetryDelayHoweverOftenTheGamePolls() throws Exception {
        later(60); // the clock, as on a device, well past the 30 s of a stuck load
        ZenSDK.initNewRvAdManager("[" + unit("Facebook", "f1", 1, "") + "]");
        // Reaches the item's Facebook SDK object through private fields of the manager, channel
        // and item.
        Object channel = ((List<?>) GameHost.field(AdNewManager.class, AdNewManager.getInstance(), "m_adRvChannelArray")).get(0);
        AdRvItemFacebook item = (AdRvItemFacebook) ((List<?>) GameHost.field(AdRvChannelBase.class, channel, "m_adRvItemArray")).get(0);
        com.facebook.ads.RewardedVideoAd sdk = (com.facebook.ads.RewardedVideoAd) GameHost.field(AdRvItemFacebook.class, item, "m_rewardVideo");
        // Silences the SDK so its own load answer never reaches the item.
        sdk.setAdListener(new AdRvFacebookListener(null));
        GameHost.idle();
        // Makes the SDK report that nothing is loaded.
        GameHost.setField(sdk.getClass(), sdk, "m_loaded", false); // nothing loaded in the SDK
        heard();
        // Delivers a no-fill error to the item as the SDK would.
        new AdRvFacebookListener(item).onError(sdk, new AdError(1001, "No fill"));
        // Three polls 1 ms apart must neither report ready nor retry early: the retry waits out
        // the full 10 s delay.
        for (int i = 0; i < 3; i++) {
            assertFalse(ZenSDK.isRewardVideoReady());
            settle();
        }
        assertEquals(list("OnRewardedVideoLoadFailedNew(" + F + ", f1)"), heard());
        // Only once the delay has passed does the item try again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(list("OnRewardedVideoTryLoad(" + F + ", f1)"), heard());
    }

    @Test
    public void expiredUnitsAreNotReadyAndLoadAgain() {
        ZenSDK.initNewRvAdManager("[" + unit("Admob", "a1", 1, ",\"expireTime\":60") + ","
                + unit("Facebook", "f1", 2, ",\"expireTime\":60") + "]");
        GameHost.idle();
        heard();
        // At 59 s the unit is still inside its 60 s expireTime; one more second expires it.
        later(59);
        assertTrue(ZenSDK.isRewardVideoReady());
        later(1);
        assertFalse(ZenSDK.isRewardVideoReady());
        // The readiness check posted reloads; running them refreshes both units.
        settle();
        assertEquals(list("OnRewardedVideoTryLoad(" + A + ", a1)", "OnRewardedVideoTryLoad(" + F + ", f1)",
                "OnRewardedVideoLoadSucceededNew(" + A + ", a1, 0)", "OnRewardedVideoLoadSucceededNew(" + F + ", f1, 0)"), heard());
        assertTrue(ZenSDK.isRewardVideoReady());
    }

    @Test
    public void aShowingUnitIsNotLoadedAgainAndAShowOfNothingLoadedIsNotReported() throws Exception {
        ZenSDK.initNewRvAdManager("[" + unit("Admob", "a1", 1, "") + "]");
        GameHost.idle();
        heard();
        ZenSDK.showRewardVideo();
        shadowOf(Looper.getMainLooper()).runOneTask(); // the game hears the show
        shadowOf(Looper.getMainLooper()).runOneTask(); // the video opens and rewards
        // 31 s pass while the video plays, past the 30 s after which a silent load is restarted,
        // so the check must not treat the showing unit as a stuck load.
        later(31);
        assertFalse(ZenSDK.isRewardVideoReady()); // polled while the video plays
        settle();
        GameHost.idle();
        List<String> loads = new ArrayList<String>();
        for (String line : heard()) if (line.startsWith("OnRewardedVideoTryLoad")) loads.add(line);
        assertEquals(list("OnRewardedVideoTryLoad(" + A + ", a1)"), loads); // once, after the close

        // The manager still counts a1 as loaded, but the SDK has nothing to show.
        GameHost.setField(admobSdk().getClass(), admobSdk(), "m_loaded", false); // the SDK lost the video
        ZenSDK.showRewardVideo();
        GameHost.idle();
        // A show with nothing loaded is neither reported nor followed by a load.
        assertEquals(list(), heard());
    }

    @Test
    public void aLoadThatNeverAnswersStartsAgainAfter30s() throws Exception {
        ZenSDK.initNewRvAdManager("[" + unit("Admob", "a1", 1, "") + "]");
        // The first load's answer is lost so it never completes; the real listener then returns so
        // the restarted load can succeed.
        RewardedVideoAdListener real = silenceAdmob();
        GameHost.idle();
        admobSdk().setRewardedVideoAdListener(real);
        heard();
        // At exactly 30 s the load does not yet count as stuck; one more second restarts it.
        later(30);
        assertFalse(ZenSDK.isRewardVideoReady());
        settle();
        assertEquals(list(), heard());
        later(1);
        assertFalse(ZenSDK.isRewardVideoReady());
        settle();
        assertEquals(list("OnRewardedVideoTryLoad(" + A + ", a1)", "OnRewardedVideoLoadSucceededNew(" + A + ", a1, 0)"), heard());
        assertTrue(ZenSDK.isRewardVideoReady());
    }
}
