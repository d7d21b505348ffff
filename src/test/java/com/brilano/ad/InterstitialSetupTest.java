/*
 * Checks how each ZenSDK init call turns its arguments into a registered channel. It looks at the
 * OnRegisterAdChannel line the native side hears and at each unit's retry delay and try count, in
 * priority order. registered shortens the registration lines, and units reads the unit values from
 * a channel's interstitial manager through AdHost.units. The second test covers single-id forms,
 * inits whose lists hold no unit, a slot without channels, and initAppLovin with and without the
 * AppLovin key in the manifest meta-data.
 */
package com.brilano.ad;

import static com.brilano.ad.AdHost.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;

import com.applovin.sdk.AppLovinSdk;
import com.brilano.zensdk.ZenSDK;
import com.torreno.ad.InterstitialViewController;

import java.util.ArrayList;
import java.util.List;

import net.brilano.GameHost;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterstitialSetupTest {

    @Before
    public void setUp() throws Exception {
        // A fresh manager is created per test, so registrations from one test do not carry into
        // another.
        start();
    }

    /** Unit ids in priority order, with delay/tries. */
    private static String units(String channel) {
        List<String> out = new ArrayList<>();
        for (InterstitialViewController u : AdHost.units(channel)) {
            out.add(u.getAdUnitId() + ":" + u.getDelayToNextCache() + "/" + u.getTryCacheTimes());
        }
        return out.toString();
    }

    private static String registered() {
        // This turns "OnRegisterAdChannel(adchannel_admob, 10, false, false)" into "admob, 10". A
        // line with other flags, such as the slot's "false, true", keeps its full form.
        return String.join("|", heard(0, "OnRegisterAdChannel")).replace("OnRegisterAdChannel(adchannel_", "").replace(", false, false)", "");
    }

    @Test
    public void everyInitRegistersItsChannelOnceWithItsUnitsInPriorityOrder() throws Exception {
        // The empty id is dropped along with its config entry, so A2 gets the third config, 7/4.
        // The manager's getters return cacheRoundNum 2 and cacheInterval 3.
        ZenSDK.initAdmob(new String[]{"A1", "", "A2"}, 4, "[{\"interval\":5,\"count\":2},{},{\"interval\":7,\"count\":4}]",
                "", "", NONE, "", "{\"cacheRoundNum\":2,\"cacheInterval\":3}");
        ZenSDK.initAdmobNoFloor("N1", 2);
        ZenSDK.initFacebookAd("F0", 3);
        ZenSDK.initFacebookRTB("app", new String[]{"R1"}, 4, "[]", "", "", "{}", 4, 3);
        ZenSDK.initAolAd("site1", "O1", 5);
        ZenSDK.initAolWithFloors("site2", NONE, 0, "[]", "W0", "{\"interval\":8}", "{}", 6);
        ZenSDK.initApplovinAdChannelWithFloors(new String[]{"L1", "L2"}, 3, "[]", "", "", NONE, "", "{}", 7);
        ZenSDK.initFyberAdWithFloors("fy", new String[]{"Y1"}, 5, "[]", "", "", NONE, "", "{}", 8);
        ZenSDK.initMopubAdChannelWithFloors("mk", new String[]{"M1"}, 4, "[]", "", "", "{}", 9);
        ZenSDK.initMaxAdChannelWithFloors("k", new String[]{"X1"}, 6, "[]", "", "", "{}", 11);
        // In the slot, a higher priority number comes first: facebook 3, then aol_with_floors 2,
        // then admob 1. Facebook ids given as a map are ordered by value, so S_F2 (5) comes before
        // S_F1 (1). The admob params list has one entry, so S_A2 falls back to 10/3.
        ZenSDK.initAdChannelSlot("zone", "{\"loadOnce\":true,\"priority\":{\"admob\":1,\"facebook\":3,\"aol_with_floors\":2},"
                + "\"admob\":{\"android\":[\"S_A1\",\"S_A2\"],\"androidParams\":[{\"interval\":4,\"count\":6}]},"
                + "\"facebook\":{\"android\":{\"S_F1\":1,\"S_F2\":5},\"androidParams\":[]},"
                + "\"aol_with_floors\":{\"android\":{\"siteId\":\"site3\",\"placementIds\":[\"S_O1\"]},\"androidParams\":[]}}");
        // a second channel of a name already registered is dropped
        ZenSDK.initFacebookAd(new String[]{"F9"}, 4, "[]", "", "", "{}", 12);
        ZenSDK.initAppLovinAdChannel(13);

        // initAdmob passes no number yet registers with 10. Neither the second Facebook init nor
        // initAppLovinAdChannel(13) appears, because the floors init already registered AppLovin
        // with 7.
        assertEquals("admob, 10|admob_nofloor, 2|facebook, 3|facebook_rtb, 4|aol, 5|aol_with_floors, 6|applovin, 7|"
                + "fyber, 8|mopub, 9|max, 11|OnRegisterAdChannel(zone, 1, false, true)", registered());

        assertEquals("[A1:5/2, A2:7/4]", units("adchannel_admob"));
        InterstitialViewManager admob = ((ZenAdChannelBase) channel("adchannel_admob")).getInterstitialViewManager();
        assertEquals(2, admob.getCacheRoundNum());
        assertEquals(3, admob.getCacheInterval());
        // F0, from the single-id Facebook form, gets 0/1. W0 takes its delay of 8 from its own
        // config and the default of 3 tries.
        assertEquals("[F0:0/1][R1:10/3][W0:8/3][L1:10/3, L2:10/3][Y1:10/3][M1:10/3][X1:10/3]", units("adchannel_facebook")
                + units("adchannel_facebook_rtb") + units("adchannel_aol_with_floors") + units("adchannel_applovin")
                + units("adchannel_fyber") + units("adchannel_mopub") + units("adchannel_max"));

        // the slot: its channels by priority, each with its ids in order
        String slot = "";
        for (Object c : (List<?>) GameHost.field(ZenAdChannelSlot.class, channel("zone"), "m_adChannels")) {
            slot += ((ZenSDKAdChannel) c).getChannelName() + " ";
            // Each slot channel is registered here so that AdHost.units, which looks channels up
            // by name in the manager, can reach it.
            ads().registerAdChannel((ZenSDKAdChannel) c, 0, false);
        }
        assertEquals("zone_adchannel_facebook zone_adchannel_aol_with_floors zone_adchannel_admob ", slot);
        assertEquals("[S_F2:10/3, S_F1:10/3][S_O1:10/3][S_A1:4/6, S_A2:10/3]", units("zone_adchannel_facebook")
                + units("zone_adchannel_aol_with_floors") + units("zone_adchannel_admob"));
    }

    @Test
    public void singleFormsRegisterAloneAndNoUnitRegistersNothing() throws Exception {
        ZenSDK.initAppLovinAdChannel(1);
        assertEquals("applovin, 1", registered());
        start();
        // The single-id forms register with their one unit; Facebook takes F1 from its single-id
        // argument even though its list is empty.
        ZenSDK.initAppLovinAdChannelWithUnitId("L0", 2);
        ZenSDK.initFacebookAd(new String[0], 4, "[]", "F1", "{}", "{}", 3);
        assertEquals("applovin, 2|facebook, 3", registered());
        assertEquals("[L0:10/3][F1:10/3]", units("adchannel_applovin") + units("adchannel_facebook"));

        start();
        // Inits whose lists are empty or hold only "" register no channel.
        ZenSDK.initAdmob(new String[]{""}, 4, "[]", "", "{}", NONE, "", "{}");
        ZenSDK.initFacebookRTB("app", NONE, 4, "[]", "", "{}", "{}", 4, 3);
        ZenSDK.initAolWithFloors("s", NONE, 4, "[]", "", "{}", "{}", 6);
        ZenSDK.initApplovinAdChannelWithFloors(NONE, 4, "[]", "", "", NONE, "", "{}", 7);
        ZenSDK.initFyberAdWithFloors("fy", NONE, 4, "[]", "", "", NONE, "", "{}", 8);
        ZenSDK.initMopubAdChannelWithFloors("mk", NONE, 4, "[]", "", "", "{}", 9);
        ZenSDK.initMaxAdChannelWithFloors("k", NONE, 4, "[]", "", "", "{}", 11);
        assertEquals("", registered());
        // a slot whose configuration names no channel registers, but has nothing to show
        ZenSDK.initAdChannelSlot("empty", "{}");
        channel("empty").showAdWhenReady(1);
        // The show on the empty slot adds no onAdFinished line.
        assertEquals("[OnRegisterAdChannel(empty, 1, false, true)]", heard(0, "OnRegisterAdChannel", "onAdFinished").toString());

        // initAppLovin starts AppLovin only with its key meta-data
        GameHost.setField(AppLovinSdk.class, null, "s_instance", null);
        ZenSDK.initAppLovin();
        assertNotNull(GameHost.field(AppLovinSdk.class, null, "s_instance"));
        GameHost.setField(AppLovinSdk.class, null, "s_instance", null);
        Application app = RuntimeEnvironment.getApplication();
        // The AppLovin key is removed from the application's meta-data before the second call.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("applovin.sdk.key");
        ZenSDK.initAppLovin();
        assertNull(GameHost.field(AppLovinSdk.class, null, "s_instance"));
    }
}
