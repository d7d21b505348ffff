/*
 * Starts SolitaireJS through GameHost under Robolectric, then checks by reflection that startup
 * set up the SDK and its managers. GameHost.field reads a named field from the given class, with
 * null as the target for the static-looking fields and the manager singleton otherwise. The
 * assertions only read state, so their order does not matter.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.brilano.payment.ZenPaymentChannelGooglePlay;
import com.brilano.paymentsmall.ZenPaymentChannelManager;
import com.brilano.social.ZenSocialManager;
import com.brilano.social.facebook.ZenSocialSDKFacebook;
import com.brilano.tracking.AdjustTrackingProvider;
import com.brilano.tracking.ZenTrackingManager;
import com.brilano.zensdk.ZenSDK;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SolitaireJSStartTest {

    @Test
    public void startSetsUpTheSdkAndItsManagers() throws Exception {
        ActivityController<SolitaireJS> controller = GameHost.start(null);

        assertEquals(true, GameHost.field(SolitaireJS.class, null, "isInitialized"));
        // The started activity must be the one published as SolitaireJS.app, the same object the
        // controller holds.
        assertEquals(controller.get(), SolitaireJS.app);
        assertEquals(controller.get(), GameHost.field(ZenSDK.class, null, "mActivity"));
        assertTrue(GameHost.field(ZenPaymentChannelManager.class, ZenPaymentChannelManager.getInstance(), "m_selectedChannel")
                instanceof ZenPaymentChannelGooglePlay);
        // Only the first registered provider is checked, and an empty list makes get(0) throw
        // rather than fail the assertion.
        assertTrue(((List<?>) GameHost.field(ZenTrackingManager.class, ZenTrackingManager.getInstance(), "m_providers")).get(0)
                instanceof AdjustTrackingProvider);
        assertTrue(((List<?>) GameHost.field(ZenSocialManager.class, ZenSocialManager.getInstance(), "m_adapters")).get(0)
                instanceof ZenSocialSDKFacebook);
        // Only non-null is required here, unlike the identity check on ZenSDK's activity above.
        assertNotNull(GameHost.field(com.prirovik.libzensdkjs.JSZenSystemService.class, null, "mActivity"));
    }
}
