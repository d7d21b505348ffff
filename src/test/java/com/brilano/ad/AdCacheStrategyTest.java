package com.brilano.ad;

import static com.brilano.ad.AdHost.*;
import static org.junit.Assert.assertEquals;

import com.brilano.zensdk.ZenSDK;
import com.facebook.ads.AdError;
import com.torreno.ad.FacebookInterstitialViewController;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdCacheStrategyTest {
    /** Facebook units F1, F2, F3 (retried after 5 s, F1 twice, the others once) under the strategy. */
    private static ZenSDKAdChannel init(int strategy) throws Exception {
        start();
        // Each JSON object gives the unit at the same place its retry delay in seconds and its
        // count. cacheRoundNum and cacheInterval set the cache strategy's rounds and its spacing
        // of 3 s (3000 ms), which the strategy 6 case waits out.
        ZenSDK.initFacebookAd(new String[]{"F1", "F2", "F3"}, strategy, "[{\"interval\":5,\"count\":2},"
                + "{\"interval\":5,\"count\":1},{\"interval\":5,\"count\":1}]", "", "", "{\"cacheRoundNum\":2,\"cacheInterval\":3}", 1);
        // Drops the registration lines, so the first loads() of a test sees only its own load
        // events.
        heard(0);
        return channel("adchannel_facebook");
    }

    /** The loading unit's load fails. */
    private static void fail(int unit) {
        ((FacebookInterstitialViewController) units("adchannel_facebook").get(unit)).onError(null, new AdError(1, "no fill"));
    }

    @Test
    public void syncStrategiesLoadOneUnitAfterAnother() throws Exception {
        // init restarts the manager on each pass, so both strategies start from the same three
        // unloaded units.
        for (int strategy : new int[]{0, 5}) {
            init(strategy).loadAd();
            fail(0);
            fail(1);
            fail(2);
            // SYNC goes on from the last unit to the first; SYNC_ONCE_ROUND ends its round there
            assertEquals("try F1, try F2, fail F1, try F3, fail F2, " + (strategy == 0 ? "try F1, fail F3, ok F1" : "fail F3"), loads(0));
        }
        // This is the channel left by the strategy 5 pass. A show of it starts no new load, unlike
        // the async strategies.
        channel("adchannel_facebook").loadAd();
        assertEquals("try F1, ok F1", loads(0));
        channel("adchannel_facebook").showAd(1);
        assertEquals("try F1, ok F1", loads(0));
    }

    @Test
    public void theNextInitialUnitIsFoundOnceAroundTheList() throws Exception {
        init(3).loadAd();
        // Consumes the initial load events, so every unit has loaded before the visits below.
        loads(0);
        final StringBuilder visited = new StringBuilder();
        InterstitialViewManager manager = ((ZenAdChannelBase) channel("adchannel_facebook")).getInterstitialViewManager();
        manager.visitNextInitialDataItem("F2", item -> visited.append(item.getController().getAdUnitId()));
        assertEquals("", visited.toString()); // every unit loaded: none to visit
        fail(0);
        manager.visitNextInitialDataItem("F1", item -> visited.append(item.getController().getAdUnitId()));
        assertEquals("F1", visited.toString());
    }

    @Test
    public void asyncStrategiesLoadAllAndReloadAfterAShow() throws Exception {
        init(3).loadAd();
        fail(0);
        assertEquals("try F1, try F2, try F3, fail F1, ok F2, ok F3", loads(0));
        // Once every unit has loaded or used up its tries, no more loads come, however long time
        // runs.
        assertEquals("", loads(10000));
        channel("adchannel_facebook").showAd(1);
        assertEquals("try F1, try F2, ok F1, ok F2", loads(0));

        // ASYNC_WITH_CONFIG retries a failed unit after its delay, as often as its count says
        init(4).loadAd();
        fail(0);
        fail(1);
        assertEquals("try F1, try F2, try F3, fail F1, fail F2, ok F3", loads(0));
        // F1's delay is 5 s: 4999 ms is one short, and the next millisecond brings the retry. F2's
        // count of 1 allows it no retry here.
        assertEquals("", loads(4999));
        assertEquals("try F1, ok F1", loads(1));
        assertEquals("", loads(10000));
        channel("adchannel_facebook").showAd(1);
        assertEquals("try F1, try F2, ok F1, ok F2", loads(0));

        // CACHE_WITH_CONFIG loads one unit each interval until one has loaded; a show starts again
        init(6).loadAd();
        // One cacheInterval of 3 s must pass before the first unit is tried: 2999 ms is still one
        // short.
        assertEquals("", loads(2999));
        assertEquals("try F1, ok F1", loads(1));
        assertEquals("", loads(9000));
        channel("adchannel_facebook").showAd(1);
        // A show loads nothing at once. The next load comes one cacheInterval, 3000 ms, later.
        assertEquals("", loads(0));
        assertEquals("try F1, ok F1", loads(3000));
    }
}
