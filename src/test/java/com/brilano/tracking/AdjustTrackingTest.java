/*
 * Tests the Adjust tracking setup on game start and the tracking manager's lifecycle forwarding.
 * Before each test, reset clears the manager's provider list and Adjust's static start flag and id
 * through reflection, so no test sees another's providers or id.
 */
package com.brilano.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;

import com.adjust.sdk.Adjust;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.brilano.GameHost;
import net.brilano.SolitaireJS;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdjustTrackingTest {
    private List<?> providers;

    @Before
    public void reset() throws Exception {
        // The list is kept after clearing so the tests can count the providers that start adds.
        providers = (List<?>) GameHost.field(ZenTrackingManager.class, ZenTrackingManager.getInstance(), "m_providers");
        providers.clear();
        GameHost.setField(Adjust.class, null, "sStarted", false);
        GameHost.setField(Adjust.class, null, "sAdid", null);
    }

    @Test
    public void startBuildsAndStartsAdjustAndTheManagerCarriesTheLifecycle() throws Exception {
        // Before any start, the Adjust id reads as an empty string.
        assertEquals("", ZenSDK.getAdjustId());
        final List<String> heard = new ArrayList<String>();
        ZenSDK.AddTrackingProviders(Collections.<ITrackingProvider>singletonList(new ITrackingProvider() {
            public void onCreate(Bundle b) { heard.add("create"); }
            public void onStart() { heard.add("start"); }
            public void onResume() { heard.add("resume"); }
            public void onPause() { heard.add("pause"); }
            public void onStop() { heard.add("stop"); }
            public void onDestroy() { heard.add("destroy"); }
        }));

        ActivityController<SolitaireJS> controller = GameHost.start(null);

        // Two providers: the recorder added here and the one start builds for Adjust.
        assertEquals(2, providers.size());
        String adid = ZenSDK.getAdjustId();
        assertFalse(adid.isEmpty());
        // ZenSDK's id must be the one Adjust itself reports.
        assertEquals(Adjust.getAdid(), adid);

        controller.pause().stop().destroy();
        assertEquals("[create, start, resume, pause, stop, destroy]", heard.toString());
    }

    @Test
    public void noOrEmptyAppTokenBuildsNoProviderAndLeavesTheIdEmpty() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The mutable package info is edited so the next start reads a changed app token.
        Bundle metaData = shadowOf(app.getPackageManager())
                .getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData;

        // One start with no token key and one with an empty token, and neither may add a provider.
        metaData.remove("AdjustAppToken");
        GameHost.start(null);
        metaData.putString("AdjustAppToken", "");
        GameHost.start(null);

        assertTrue(providers.isEmpty());
        assertEquals("", ZenSDK.getAdjustId());
    }
}
