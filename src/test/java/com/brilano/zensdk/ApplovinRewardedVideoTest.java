/*
 * Checks one rewarded-video show through ZenSDK: the first call plays the ready video and
 * readiness turns false while it plays, a second call does nothing, and idling the host delivers
 * three game callbacks in order plus a fresh preload.
 */
package com.brilano.zensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import net.brilano.GameHost;

import org.cocos2dx.lib.NativeCallRecorder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplovinRewardedVideoTest {

    @Test
    public void showReportsBeginFinishedEndAndPreloadsAgain() throws Exception {
        GameHost.start(null);
        NativeCallRecorder.clear();

        ZenSDK.ShowApplovinRewardedVideo();
        assertFalse(ZenSDK.IsApplovinRewardedVideoReady());
        ZenSDK.ShowApplovinRewardedVideo(); // nothing ready: does nothing
        // Only once the looper runs do the queued callbacks reach the recorder and the reload
        // finish.
        GameHost.idle();

        assertEquals(Arrays.asList("OnRewardedVideoBegin()", "OnRewardedVideoFinished()", "OnRewardedVideoEnd()"),
                NativeCallRecorder.lines());
        assertTrue(ZenSDK.IsApplovinRewardedVideoReady());
    }
}
