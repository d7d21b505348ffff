/*
 * Drives the banner ads of three channels through the calls the game's scripts make, and checks
 * which units exist, which load states they report and which banner views sit visible on the
 * activity's content. Each test starts a fresh host, and setUp sets up all three channels alike
 * with two banner units each; GameHost.idle then runs the looper, after which the tests expect
 * both units to be loaded. The helpers controllers, view and onScreen read private fields of each
 * channel's banner manager and its controllers by reflection. onScreen packs the visibility of
 * every unit into one digit string, so a single assertion covers a whole channel. Rotations and
 * other configuration changes are applied through Robolectric qualifiers on the kept activity
 * controller.
 */
package com.brilano.ad;

import static com.brilano.ad.AdHost.channel;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;
import com.fyber.inneractive.sdk.external.InneractiveErrorCode;
import com.torreno.ad.AdmobBannerViewController;
import com.torreno.ad.ApplovinBannerViewController;
import com.torreno.ad.FyberBannerViewController;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import net.brilano.GameHost;
import net.brilano.SolitaireJS;

import org.cocos2dx.lib.NativeCallRecorder;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** Banner ads of the AdMob, AppLovin and Fyber channels, as the game's scripts drive them. */
@RunWith(RobolectricTestRunner.class)
public class BannerAdTest {
    /**
     * These are the names under which the three inits in setUp register. Each test loops over all
     * of them, so every behaviour is checked on every channel.
     */
    private static final String[] CHANNELS = {"adchannel_admob", "adchannel_applovin", "adchannel_fyber"};
    /**
     * The controller is kept so tests can apply configuration changes and check whether the
     * activity was recreated.
     */
    private ActivityController<SolitaireJS> host;
    /**
     * The activity's content view, which is where a shown banner is expected to be attached.
     */
    private ViewGroup content;

    @Before
    public void setUp() throws Exception {
        // AdHost.start clears the ad manager singleton, so this test's inits register their
        // channels anew.
        host = AdHost.start();
        content = host.get().findViewById(android.R.id.content);
        // the first unit of each list gets the higher priority; an empty entry is no unit
        String[] units = {"unit-a", "", "unit-b"};
        // Each channel gets a single interstitial unit; the rotation test looks for a load of it.
        String[] interstitials = {"int-a"};
        ZenSDK.initAdmob(interstitials, 4, "", "", "", units, "", "");
        ZenSDK.initApplovinAdChannelWithFloors(interstitials, 4, "", "", "", units, "", "", 3);
        ZenSDK.initFyberAdWithFloors("app", interstitials, 4, "", "", "", units, "", "", 3);
    }

    /** The channel's banner controllers in priority order. */
    private static List<Object> controllers(ZenSDKAdChannel ch) throws Exception {
        // The banner manager is found by scanning the channel's declared fields for a name
        // containing "BannerView". If several fields match, the last one wins.
        Object manager = null;
        for (Field f : ch.getClass().getDeclaredFields()) {
            if (f.getName().contains("BannerView")) {
                // setAccessible is needed because the field belongs to the channel class and is
                // read from outside it.
                f.setAccessible(true);
                manager = f.get(ch);
            }
        }
        List<Object> out = new ArrayList<Object>();
        // Each item in the manager's m_data list stands for one unit, in priority order, and its
        // m_controller field holds that unit's banner controller.
        for (Object item : (List<?>) GameHost.field(manager.getClass(), manager, "m_data")) {
            out.add(GameHost.field(item.getClass(), item, "m_controller"));
        }
        return out;
    }

    /**
     * For every controller, this appends the result of each public method whose name ends in
     * "UnitId". With setUp's list the tests expect "unit-a unit-b", which shows that the empty
     * entry made no unit.
     */
    private static String unitIds(ZenSDKAdChannel ch) throws Exception {
        String s = "";
        for (Object c : controllers(ch)) {
            // getMethods also returns inherited public methods, so a unit id getter declared in a
            // superclass is found too.
            for (Method m : c.getClass().getMethods()) {
                s += m.getName().endsWith("UnitId") ? m.invoke(c) + " " : "";
            }
        }
        return s.trim();
    }

    /**
     * AdMob controllers keep their banner view in m_bannerView and the other two keep it in
     * m_layout. This is the view whose parent and visibility onScreen checks.
     */
    private static View view(Object controller) throws Exception {
        return (View) GameHost.field(controller.getClass(), controller,
                controller instanceof AdmobBannerViewController ? "m_bannerView" : "m_layout");
    }

    /** One digit per unit in priority order: 1 when its banner is on the content and visible. */
    private String onScreen(ZenSDKAdChannel ch) throws Exception {
        // For example, a channel showing only its first unit gives "10", and a channel showing
        // nothing gives "00".
        String s = "";
        for (Object c : controllers(ch)) {
            View v = view(c);
            // Both conditions must hold. A view that is attached to the content but not VISIBLE
            // counts as 0, and so does a visible view attached elsewhere.
            s += (v.getParent() == content && v.getVisibility() == View.VISIBLE) ? "1" : "0";
        }
        return s;
    }

    private static boolean atTop(View v) {
        // The cast below expects FrameLayout params, so only call this on a view that is laid out
        // in the content.
        ViewGroup.LayoutParams lp = v.getLayoutParams();
        int gravity = ((FrameLayout.LayoutParams) lp).gravity;
        // AdMob passes no gravity to the content: its top banner is only the banner's height tall
        return gravity == -1 ? lp.height == ZenSDK.getBannerAdHeightInPixels()
                : (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.TOP;
    }

    /**
     * This reports a failed load through each network's own callback. Any controller that is
     * neither AdMob nor AppLovin is cast to the Fyber controller.
     */
    private static void failLoad(Object c) {
        if (c instanceof AdmobBannerViewController) {
            ((AdmobBannerViewController) c).onAdFailedToLoad(3);
        } else if (c instanceof ApplovinBannerViewController) {
            ((ApplovinBannerViewController) c).failedToReceiveAd(204);
        } else {
            ((FyberBannerViewController) c).onInneractiveFailedAdRequest(null, InneractiveErrorCode.NO_FILL);
        }
    }

    /**
     * The qualifier is added to the current configuration, for example "+land". Idling afterwards
     * runs whatever the change posted before the caller checks.
     */
    private void changeConfiguration(String qualifier) {
        RuntimeEnvironment.setQualifiers(qualifier);
        host.configurationChange();
        GameHost.idle();
    }

    /**
     * Before the looper runs, no unit is ready and both states are 0. The state array has one
     * entry per unit in priority order, so failing the second unit clears only the second entry.
     */
    @Test
    public void readyAndStatesFollowTheLoads() throws Exception {
        for (String name : CHANNELS) {
            ZenSDKAdChannel ch = channel(name);
            // The channel name, passed as the assertion message, tells which channel failed.
            assertEquals(name, "unit-a unit-b", unitIds(ch));
            assertFalse(name, ch.isBannerAdReady());
            assertArrayEquals(name, new int[] {0, 0}, ch.queryBannerAdStateByChannel());
        }
        GameHost.idle();
        for (String name : CHANNELS) {
            ZenSDKAdChannel ch = channel(name);
            assertTrue(name, ch.isBannerAdReady());
            assertArrayEquals(name, new int[] {1, 1}, ch.queryBannerAdStateByChannel());
            failLoad(controllers(ch).get(1));
            assertArrayEquals(name, new int[] {1, 0}, ch.queryBannerAdStateByChannel());
        }
    }

    /**
     * A show asked for before anything has loaded shows nothing yet. After idling, the first unit
     * is on screen with no new show call, so the request was kept until a load completed.
     */
    @Test
    public void showPutsTheBestLoadedBannerOnTheContentAndHideTakesItOff() throws Exception {
        for (String name : CHANNELS) {
            channel(name).showBannerAd(false, true);
            assertEquals(name, "00", onScreen(channel(name)));
        }
        GameHost.idle();
        for (String name : CHANNELS) {
            ZenSDKAdChannel ch = channel(name);
            assertEquals(name, "10", onScreen(ch));
            ch.hideBannerAd();
            assertEquals(name, "00", onScreen(ch));
            // portrait is not supported: nothing is shown in portrait
            ch.showBannerAd(true, false);
            assertEquals(name, "00", onScreen(ch));
        }
        // hidden banners are off the content: only the game's view is left
        assertEquals(1, content.getChildCount());
    }

    /**
     * A position set while hidden shows nothing. Once shown, position 2 moves the banner to the
     * bottom and 1 brings it back, and the banner stays visible throughout.
     */
    @Test
    public void positionOneIsTheTopAnotherValueTheBottom() throws Exception {
        GameHost.idle();
        for (String name : CHANNELS) {
            ZenSDKAdChannel ch = channel(name);
            ch.setBannerPosition(1);
            assertEquals(name, "00", onScreen(ch));
            ch.showBannerAd(true, true);
            assertEquals(name, "10", onScreen(ch));
            // The same view object is checked after every position change, so the banner is moved
            // in place, not replaced.
            View shown = view(controllers(ch).get(0));
            assertTrue(name, atTop(shown));
            ch.setBannerPosition(2);
            assertEquals(name, "10", onScreen(ch));
            assertFalse(name, atTop(shown));
            ch.setBannerPosition(1);
            assertTrue(name, atTop(shown));
        }
    }

    @Test
    public void animationIntervalSetsHowOftenTheBounceReplays() throws Exception {
        GameHost.idle();
        for (String name : CHANNELS) {
            channel(name).showBannerAd(true, true);
            // Each channel's bounce interval is set to 5 seconds.
            channel(name).setBannerAnimationInterval(5);
        }
        for (String name : CHANNELS) {
            Object c = controllers(channel(name)).get(0);
            // the times of two bounces in a row, the first one still at the two minutes set before
            long[] at = new long[2];
            // A bounce is detected as m_animationRope changing to a different object, compared by
            // identity.
            Object rope = GameHost.field(c.getClass(), c, "m_animationRope");
            // Polling advances the looper in 100 ms steps. It stops after two bounces, or after
            // 1500 steps (150 s), which leaves room for the first bounce still due at the old
            // two-minute interval. If fewer than two bounces are seen, at keeps a 0 and the
            // assertion fails.
            for (int n = 0, step = 0; n < 2 && step < 1500; step++) {
                Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                Object now = GameHost.field(c.getClass(), c, "m_animationRope");
                if (now != rope) {
                    at[n++] = SystemClock.uptimeMillis();
                    rope = now;
                }
            }
            // The 100 ms tolerance equals the polling step, because a bounce is noticed up to one
            // step late.
            assertEquals(name, 5000, at[1] - at[0], 100);
        }
    }

    @Test
    public void rotationShowsTheBannerWhereSupportedAndReloadsInterstitials() throws Exception {
        // Debug logging is on here; a later check in this test reads the AppLovin channel's log
        // lines from ShadowLog.
        ZenLog.enableDebugLog();
        ZenAdManager.getInstance().loadAdInAllChannels();
        GameHost.idle();
        for (String name : CHANNELS) {
            channel(name).showBannerAd(true, false);
            assertEquals(name, "00", onScreen(channel(name)));
        }
        // Clearing the recorder here means any nativeTryLoadAd heard next came from the rotation,
        // not from the initial load.
        NativeCallRecorder.clear();
        // After this change, the earlier request that showed nothing now puts each first unit on
        // screen.
        changeConfiguration("+land");
        for (String name : CHANNELS) {
            assertEquals(name, "10", onScreen(channel(name)));
            assertTrue(name, NativeCallRecorder.lines().contains("nativeTryLoadAd(" + name + ", int-a)"));
        }
        // the AppLovin view shows an ad only once one is rendered into it, which it reports
        String displayed = "";
        // The matching messages are concatenated. Requiring the result to start with "[unit-a]"
        // shows that the first display report names the first unit.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("adchannel_applovin")) {
            displayed += item.msg.endsWith("the applovin banner ad is display") ? item.msg : "";
        }
        assertTrue(displayed, displayed.startsWith("[unit-a]"));
        // a configuration change that is no rotation: the activity handles it and stays
        SolitaireJS activity = host.get();
        NativeCallRecorder.clear();
        changeConfiguration("+keyshidden");
        assertSame(activity, host.get());
        for (String name : CHANNELS) {
            assertEquals(name, "10", onScreen(channel(name)));
        }
        // An empty recording shows that this change, unlike the rotation, starts no interstitial
        // load.
        assertEquals("[]", NativeCallRecorder.lines().toString());
        // Returning to portrait takes every banner off the screen again.
        changeConfiguration("+port");
        for (String name : CHANNELS) {
            assertEquals(name, "00", onScreen(channel(name)));
        }
    }

    /**
     * While the first unit has failed, the second one is shown. After idling, the first unit has
     * loaded again and takes over, since it has the higher priority.
     */
    @Test
    public void aBetterUnitReplacesTheShownOneAndAFailedUnitLoadsAgain() throws Exception {
        GameHost.idle();
        for (String name : CHANNELS) {
            ZenSDKAdChannel ch = channel(name);
            ch.showBannerAd(true, true);
            failLoad(controllers(ch).get(0));
            assertArrayEquals(name, new int[] {0, 1}, ch.queryBannerAdStateByChannel());
            // the loaded unit is chosen; the failed one is asked to load again
            ch.showBannerAd(true, true);
            assertEquals(name, "01", onScreen(ch));
        }
        // Idling runs the reload that the earlier show requested for the failed unit.
        GameHost.idle();
        for (String name : CHANNELS) {
            ZenSDKAdChannel ch = channel(name);
            assertArrayEquals(name, new int[] {1, 1}, ch.queryBannerAdStateByChannel());
            assertEquals(name, "10", onScreen(ch));
            // a unit that loads after the banner was hidden does not bring it back
            ch.hideBannerAd();
            failLoad(controllers(ch).get(0));
            // The channel is still ready because the second unit remains loaded.
            assertTrue(name, ch.isBannerAdReady());
        }
        GameHost.idle();
        for (String name : CHANNELS) {
            assertArrayEquals(name, new int[] {1, 1}, channel(name).queryBannerAdStateByChannel());
            // The first unit has reloaded, but the banner stays hidden until the next show.
            assertEquals(name, "00", onScreen(channel(name)));
            channel(name).showBannerAd(true, true);
            assertEquals(name, "10", onScreen(channel(name)));
        }
    }

    @Test
    public void onARotationALoadedUnitReplacesAShownOneThatFailed() throws Exception {
        GameHost.idle();
        for (String name : CHANNELS) {
            channel(name).showBannerAd(true, true);
            failLoad(controllers(channel(name)).get(0));
        }
        // Unlike changeConfiguration, nothing idles after this change, so the check sees the state
        // right after the change itself, with the second unit replacing the failed first.
        RuntimeEnvironment.setQualifiers("+land");
        host.configurationChange();
        for (String name : CHANNELS) {
            assertEquals(name, "01", onScreen(channel(name)));
        }
    }

    @Test
    public void theSingleDefaultBannerAloneRegistersTheChannel() throws Exception {
        // This resets only the manager singleton and keeps the running host. The AdMob init passes
        // no interstitials and no banner list, only the single id "unit-d", and the channel still
        // gets that one unit and shows it.
        GameHost.setField(ZenAdManager.class, null, "mInstance", null);
        ZenSDK.initAdmob(new String[0], 4, "", "", "", new String[0], "unit-d", "");
        GameHost.idle();
        ZenSDKAdChannel admob = channel(CHANNELS[0]);
        assertEquals("unit-d", unitIds(admob));
        admob.showBannerAd(true, true);
        assertEquals("1", onScreen(admob));
    }
}
