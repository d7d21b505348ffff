/*
 * Tests base ad-support classes under Robolectric. RefreshTimer runs on an RxJava TestScheduler
 * installed as the computation scheduler, and each step advances that clock, idles the main looper
 * and counts refreshes heard. Together the timer tests cover start, pause, resume, stop, destroy,
 * a default for negative times and restarting from the callback. Further tests check
 * AppStateManager's foreground and background events, Session's depth-score sums, and that the MAX
 * SDK state counts as initialized only after the game sets up the Max channel.
 */
package io.lorvidor.ads.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.brilano.zensdk.ZenSDK;
import com.jenzz.appstate.AppState;

import io.reactivex.Scheduler;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import net.brilano.GameHost;
import net.brilano.SolitaireJS;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdSdkBaseTest {
    private final List<String> heard = new ArrayList<String>();
    private final TestScheduler clock = new TestScheduler();

    @After
    public void tearDown() {
        // Restores RxJava's default schedulers so the test clock does not leak into other tests.
        RxJavaPlugins.reset();
    }

    private RefreshTimer timer() {
        // Installed before the timer is built, so its delays run on the test clock.
        RxJavaPlugins.setComputationSchedulerHandler(new Function<Scheduler, Scheduler>() {
            public Scheduler apply(Scheduler s) { return clock; }
        });
        RefreshTimer t = new RefreshTimer();
        t.setListener(new RefreshTimer.Listener() {
            public void onTimerComplete() { heard.add("refresh"); }
        });
        return t;
    }

    /**
     * Returns the total refreshes heard so far, after moving the test clock.
     */
    private int after(long seconds) {
        clock.advanceTimeBy(seconds, TimeUnit.SECONDS);
        GameHost.idle();
        return heard.size();
    }

    @Test
    public void refreshTimerStartsPausesResumesStopsAndDestroys() {
        RefreshTimer t = timer();
        t.start(10);
        assertEquals(0, after(9));
        assertEquals(1, after(1));
        t.start(10);
        // Paused for 20 s past a 10 s start: nothing fires while paused.
        t.pause();
        assertEquals(1, after(20));
        t.resume(); // the refresh missed while paused comes at once
        assertEquals(2, after(0));
        t.start(10);
        // stop cancels the pending refresh.
        t.stop();
        assertEquals(2, after(20));
        // After destroy, no start, pause or resume produces a refresh.
        t.destroy();
        t.start(1);
        t.pause();
        t.resume();
        assertEquals(2, after(20));
    }

    @Test
    public void refreshTimerResumesOnlyAfterStartAndDefaultsNegativeTimes() {
        RefreshTimer t = timer();
        // Pause and resume before any start produce no refresh.
        t.pause();
        t.resume();
        assertEquals(0, after(100));
        t.pause();
        t.start(30); // deferred while paused
        assertEquals(0, after(100));
        t.resume();
        assertEquals(1, after(0));
        // A negative time falls back to 60 s: nothing at 59, one refresh at 60.
        t.start(-1);
        assertEquals(1, after(59));
        assertEquals(2, after(1));
    }

    @Test
    public void aRefreshStartedFromTheCallbackKeepsRefreshing() {
        final RefreshTimer t = timer();
        t.setListener(new RefreshTimer.Listener() {
            // Restarting inside the callback keeps a refresh coming every 10 s.
            public void onTimerComplete() { heard.add("refresh"); t.start(10); }
        });
        t.start(10);
        assertEquals(1, after(10));
        assertEquals(2, after(10));
        assertEquals(3, after(10));
    }

    @Test
    public void appStateListenersHearForegroundAndBackground() throws Exception {
        AppStateManager manager = new AppStateManager(RuntimeEnvironment.getApplication());
        AppStateManager.Listener listener = new AppStateManager.Listener() {
            public void onAppStateChanged(AppState appState) { heard.add(appState.name()); }
        };
        manager.addListener(listener);
        ActivityController<SolitaireJS> c = GameHost.start(null);
        // Pausing and stopping the activity sends the app to the background.
        c.pause().stop();
        // Removed before the restart, so the second foreground change is not heard.
        manager.removeListener(listener);
        c.start();
        assertEquals("[FOREGROUND, BACKGROUND]", heard.toString());
    }

    @Test
    public void sessionSumsDepthScores() {
        Session s = new Session();
        s.incrementMaxSessionDepth("a");
        s.incrementMaxSessionDepth("a");
        s.incrementSSPSessionDepth("a");
        s.incrementSSPSessionDepth("b");
        // Only max increments raise maxSessionDepth: 2 for a, none for b.
        assertEquals(2, s.getSessionDepthScoresMap().get("a").maxSessionDepth);
        assertEquals(0, s.getSessionDepthScoresMap().get("b").maxSessionDepth);
        // The sum counts both kinds: two max and two SSP increments give 4.
        assertEquals(4, s.getSumOfSessionScores());
    }

    @Test
    public void maxSdkStateIsInitializedOnceTheGameSetsUpTheMaxChannel() throws Exception {
        ModuleInitializationStateManager manager = new ModuleInitializationStateManager();
        manager.registerModuleInitializationState(new MaxSDKInitializationState());
        GameHost.start(null);
        ShadowLog.clear();
        assertFalse(manager.areModulesInitialized());
        // Before setup the state's first log line mentions LorviDor#initialize.
        assertTrue(ShadowLog.getLogsForTag("MaxSDKInitializationState").get(0).msg.contains("LorviDor#initialize"));
        ZenSDK.initMaxAdChannelWithFloors("key", new String[0], 4, "", "", "", "", 1);
        assertTrue(manager.areModulesInitialized());
    }
}
