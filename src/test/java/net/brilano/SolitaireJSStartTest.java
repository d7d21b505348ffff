package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.brilano.payment.ZenPaymentChannelGooglePlay;
import com.brilano.paymentsmall.ZenPaymentChannelManager;
import com.brilano.social.ZenSocialManager;
import com.brilano.social.facebook.ZenSocialSDKFacebook;
import com.brilano.tracking.AdjustTrackingProvider;
import com.brilano.tracking.ITrackingProvider;
import com.brilano.tracking.ZenTrackingManager;
import com.brilano.zensdk.ZenSDK;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SolitaireJSStartTest {

    static Object field(Class<?> type, Object owner, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    @Test
    public void startRunsSetupAndLifecycleReachesTheManagers() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<SolitaireJS> controller = Robolectric.buildActivity(SolitaireJS.class, launch).setup();
        Shadows.shadowOf(Looper.getMainLooper()).idle();

        assertEquals(true, field(SolitaireJS.class, null, "isInitialized"));
        assertEquals(controller.get(), SolitaireJS.app);
        assertEquals(controller.get(), field(ZenSDK.class, null, "mActivity"));
        assertTrue(field(ZenPaymentChannelManager.class, ZenPaymentChannelManager.getInstance(), "m_selectedChannel")
                instanceof ZenPaymentChannelGooglePlay);
        assertTrue(((List<?>) field(ZenTrackingManager.class, ZenTrackingManager.getInstance(), "m_providers")).get(0)
                instanceof AdjustTrackingProvider);
        assertTrue(((List<?>) field(ZenSocialManager.class, ZenSocialManager.getInstance(), "m_adapters")).get(0)
                instanceof ZenSocialSDKFacebook);
        assertNotNull(field(com.prirovik.libzensdkjs.JSZenSystemService.class, null, "mActivity"));

        final List<String> heard = new ArrayList<String>();
        ZenTrackingManager.getInstance().RegisterTrackingProvider(new ITrackingProvider() {
            public void onCreate(Bundle b) { heard.add("create"); }
            public void onStart() { heard.add("start"); }
            public void onResume() { heard.add("resume"); }
            public void onPause() { heard.add("pause"); }
            public void onStop() { heard.add("stop"); }
            public void onDestroy() { heard.add("destroy"); }
        });
        controller.pause().resume();
        assertEquals("[pause, resume]", heard.toString());
    }
}
