package net.brilano;

import com.brilano.paymentsmall.ZenPaymentChannelManager;
import com.brilano.social.ZenSocialManager;
import com.brilano.tracking.ZenTrackingManager;
import com.brilano.zensdk.ZenSDK;

import org.cocos2dx.lib.NativeCallRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The program's start in its host (Robolectric): launches SolitaireJS as the launcher would, runs
 * the main looper, prints what the game's native side received and the state set up, then tears
 * it down. Run by the README's start command, not by the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        ActivityController<SolitaireJS> controller = GameHost.start(null);

        System.out.println("== SolitaireJS started: " + controller.get().getPackageName());
        System.out.println("native side received:");
        for (String line : NativeCallRecorder.lines()) {
            System.out.println("  " + line);
        }
        System.out.println("ZenSDK initialized: " + GameHost.field(SolitaireJS.class, null, "isInitialized"));
        // getClass() throws NullPointerException when no channel is selected, which ends the run
        // before the teardown.
        System.out.println("payment channel: " + GameHost.field(ZenPaymentChannelManager.class,
                ZenPaymentChannelManager.getInstance(), "m_selectedChannel").getClass().getName());
        System.out.println("tracking providers: " + GameHost.field(ZenTrackingManager.class,
                ZenTrackingManager.getInstance(), "m_providers"));
        System.out.println("social adapters: " + GameHost.field(ZenSocialManager.class,
                ZenSocialManager.getInstance(), "m_adapters"));
        System.out.println("android id: " + ZenSDK.getAndroidId() + ", adjust id: " + ZenSDK.getAdjustId());

        // The steps run in Android's lifecycle order, and each controller call returns the
        // controller, so they chain.
        controller.pause().stop().destroy();
        GameHost.idle();
        System.out.println("== SolitaireJS paused, stopped and destroyed");
    }
}
