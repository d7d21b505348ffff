package com.brilano.ad;

import com.torreno.ad.InterstitialViewController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.brilano.GameHost;
import net.brilano.SolitaireJS;

import org.cocos2dx.lib.NativeCallRecorder;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

/** Starts the game with a fresh ad manager and reads what the game's native side heard. */
public class AdHost {
    public static final String[] NONE = new String[0];

    public static ActivityController<SolitaireJS> start() throws Exception {
        // Clears the singleton so this start builds a new manager. Without it, channels registered
        // by an earlier init in the same test would carry over.
        GameHost.setField(ZenAdManager.class, null, "mInstance", null);
        return GameHost.start(null);
    }

    public static ZenAdManager ads() {
        return ZenAdManager.getInstance();
    }

    public static ZenSDKAdChannel channel(String name) {
        return ads().getAdChannel(name);
    }

    /** The channel's interstitial units, in the order its manager keeps them. */
    public static List<InterstitialViewController> units(String name) {
        final List<InterstitialViewController> units = new ArrayList<>();
        ((ZenAdChannelBase) channel(name)).getInterstitialViewManager().visitData(item -> units.add(item.getController()));
        return units;
    }

    /**
     * Lets looper time pass (running what falls due), then returns the lines heard since the last
     * call; the times the program measures on the wall clock are written "t".
     */
    public static List<String> heard(long millis, String... names) {
        // The shadow clock is advanced before idling so delayed work that falls due by then, such
        // as retries, runs in this call.
        ShadowSystemClock.advanceBy(Duration.ofMillis(millis));
        GameHost.idle();
        List<String> out = new ArrayList<>();
        for (String line : NativeCallRecorder.lines()) {
            for (String name : names) {
                // Matching the name followed by "(" keeps nativeAdShow from also taking the
                // nativeAdShowSucceed lines.
                if (line.startsWith(name + "(")) {
                    // The last numeric argument of these calls is a measured time. Writing it as
                    // "t" keeps the expected lists free of timing.
                    out.add(line.replaceAll("^(nativeLoadAdSucceeded|nativeAdShow|nativeClickAd|nativeAdClosed|logReloadOutOfDateAds)\\((.*), \\d+\\)$", "$1($2, t)"));
                }
            }
        }
        // Cleared so the next call returns only lines heard after this one.
        NativeCallRecorder.clear();
        return out;
    }

    /**
     * showAdByEcpms leaves its priority order in about 1 call of 100 (then without buglyLog): shows
     * again until the priority path ran, and returns the lines of that show.
     */
    public static List<String> showByEcpms(Runnable show, String... names) {
        // buglyLog is added to the names so its line is kept and the loop below can see whether
        // the priority path ran.
        String[] all = Arrays.copyOf(names, names.length + 1);
        all[names.length] = "buglyLog";
        for (int i = 0; ; i++) {
            show.run();
            List<String> lines = heard(0, all);
            // Gives up after six shows (i from 0 to 5) and returns the last lines, so an unlucky
            // run cannot loop forever.
            if (i == 5 || lines.stream().anyMatch(l -> l.startsWith("buglyLog("))) {
                return lines;
            }
        }
    }

    /** Load events since the last call, as "try A", "ok A", "fail A". */
    public static String loads(long millis) {
        // For example "nativeTryLoadAd(adchannel_facebook, F1)" becomes "try F1". The [^)]* drops
        // the load time that follows the unit id on success.
        return String.join(", ", heard(millis, "nativeTryLoadAd", "nativeLoadAdSucceeded", "nativeLoadAdFailed"))
                .replaceAll("native(TryLoadAd|LoadAdSucceeded|LoadAdFailed)\\([a-z_]+, (\\w+)[^)]*\\)", "$1 $2")
                .replace("TryLoadAd", "try").replace("LoadAdSucceeded", "ok").replace("LoadAdFailed", "fail");
    }
}
