/*
 * Checks the static bridge methods that scripts use for device facts, network state, orientation,
 * deep links and the lock screen. Each test sets Robolectric shadows of system services and Build
 * values, then reads the answers back. Each test starts the game activity through GameHost;
 * JSZenSystemService answers -1 for the network type when its stored activity is cleared.
 * network() swaps the active connection, so one test can walk through several types.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.brilano.zensdk.ZenSDK;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.prirovik.libzensdkjs.JSZenSystemService;

import java.net.InetAddress;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DeviceFactsTest {

    /**
     * A negative type clears the active network. Otherwise a connected NetworkInfo of the given
     * type and subtype becomes active.
     */
    private static void network(SolitaireJS activity, int type, int subType) {
        NetworkInfo info = type < 0 ? null : ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, subType, true, NetworkInfo.State.CONNECTED);
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(info);
    }

    @Test
    public void deviceFactsReachTheScripts() throws Exception {
        ActivityController<SolitaireJS> controller = GameHost.start(null);
        SolitaireJS activity = controller.get();
        // getUUID must return this ANDROID_ID.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        ShadowBuild.setBrand("Brilano");
        ShadowBuild.setModel("Tab 7");
        ShadowBuild.setVersionRelease("15");
        // The default locale drives both answers: FRANCE gives country FR and language fr.
        Locale.setDefault(Locale.FRANCE);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByName("192.168.1.20"));
        shadowOf(activity.getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        network(activity, ConnectivityManager.TYPE_WIFI, 0);
        // Level 37 on a scale of 50 is 74 percent, which getBatteryLevel returns.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, 37).putExtra(BatteryManager.EXTRA_SCALE, 50));

        assertEquals("a1b2c3", ZNativeUtil.getUUID());
        assertEquals("FR", ZNativeUtil.getCountryCode());
        assertEquals("fr", ZNativeUtil.GetLanguage());
        assertEquals("15", ZNativeUtil.GetOSVersion());
        assertEquals("Tab 7", ZNativeUtil.GetDeviceModel());
        // Brand and model are joined with a hyphen.
        assertEquals("Brilano-Tab 7", ZenSDK.getAndroidPhoneInfo());
        assertEquals("com.freegame8.solitaire", ZNativeUtil.getAppPackageName());
        assertEquals("9", ZNativeUtil.getPackageVersionCode());
        assertEquals(Environment.getExternalStorageDirectory().getPath(), ZNativeUtil.GetExternalStorageDirectory());
        assertEquals("googleplay", ZNativeUtil.getDeployPlatform());
        assertEquals(74, JSZenSystemService.getBatteryLevel());
        // Wi-Fi maps to APN type 1.
        assertEquals(1, JSZenSystemService.getAPNType());
        assertTrue(ZenSDK.isNetworkConnected());
        assertEquals("192.168.1.20", ZNativeUtil.getIP());
        assertTrue(ZenSDK.checkPackageInstalled("com.freegame8.solitaire"));
        // getAdjustId must equal whatever the adid preference in that shared preferences file
        // holds.
        assertEquals(RuntimeEnvironment.getApplication().getSharedPreferences("adjust_stand_in", Context.MODE_PRIVATE)
                .getString("adid", null), ZNativeUtil.getAdjustId());
        // The advertising id arrives asynchronously. The test polls until it is non-empty, then
        // compares it with the platform client's value.
        GameHost.idleUntil(() -> !ZNativeUtil.getGaid().isEmpty());
        assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), ZNativeUtil.getGaid());

        // Portrait reads as orientation 0. After a landscape configuration change the answers
        // become true and 1.
        assertFalse(ZNativeUtil.isInterfaceLandscape());
        assertEquals(0, JSZenSystemService.getDeviceOrientation());
        Configuration land = new Configuration(activity.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(land);
        assertTrue(ZNativeUtil.isInterfaceLandscape());
        assertEquals(1, JSZenSystemService.getDeviceOrientation());

        // Requested orientations map 0 to full sensor and 1 to portrait. Both 2 and 3 map to
        // landscape.
        JSZenSystemService.setDeviceOrientation(0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR, activity.getRequestedOrientation());
        JSZenSystemService.setDeviceOrientation(1);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        JSZenSystemService.setDeviceOrientation(2);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        JSZenSystemService.setDeviceOrientation(3);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
    }

    @Test
    public void networkTypesAndUnknownFacts() throws Exception {
        // With the stored activity cleared before any start, getAPNType answers -1.
        GameHost.setField(JSZenSystemService.class, null, "mActivity", null);
        assertEquals(-1, JSZenSystemService.getAPNType());
        SolitaireJS activity = GameHost.start(null).get();

        // With no active network the type is 0 and isNetworkConnected is false. Ethernet also
        // gives 0.
        network(activity, -1, 0);
        assertEquals(0, JSZenSystemService.getAPNType());
        assertFalse(ZenSDK.isNetworkConnected());
        network(activity, ConnectivityManager.TYPE_ETHERNET, 0);
        assertEquals(0, JSZenSystemService.getAPNType());
        // Mobile subtypes are graded GPRS 2, UMTS 3 and LTE 4. Roaming turns LTE into 2.
        network(activity, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_GPRS);
        assertEquals(2, JSZenSystemService.getAPNType());
        network(activity, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_UMTS);
        assertEquals(3, JSZenSystemService.getAPNType());
        network(activity, ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE);
        assertEquals(4, JSZenSystemService.getAPNType());
        shadowOf(activity.getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true);
        assertEquals(2, JSZenSystemService.getAPNType());

        assertEquals(50, JSZenSystemService.getBatteryLevel());
        // A broadcast with a level but no scale leaves the reported 50 unchanged.
        activity.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 37));
        assertEquals(50, JSZenSystemService.getBatteryLevel());
        assertFalse(ZenSDK.checkPackageInstalled("com.example.absent"));
    }

    @Test
    public void deepLinkFromStartAndFromResume() throws Exception {
        ActivityController<SolitaireJS> controller =
                GameHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("game://level/3")));
        assertEquals("level/3", ZenSDK.GetDeepLinkURL());
        assertEquals("level/3", ZNativeUtil.getDeepLinkUrl());

        controller.pause();
        // An intent delivered while paused is read on resume, and both bridges then return
        // level/5.
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("game://level/5")));
        controller.resume();
        assertEquals("level/5", ZNativeUtil.getDeepLinkUrl());
        assertEquals("level/5", ZenSDK.GetDeepLinkURL());
    }

    @Test
    public void lockScreenFollowsThePreferenceOnEveryCreate() throws Exception {
        SolitaireJS first = GameHost.start(null).get();
        assertFalse(shadowOf(first).getShowWhenLocked());
        // The setting reaches the live activity once the main looper runs. A later create also
        // reads it, so it carries across starts.
        ZNativeUtil.setLockScreenEnabled(true);
        GameHost.idle();
        assertTrue(shadowOf(first).getShowWhenLocked());
        SolitaireJS second = GameHost.start(null).get();
        assertTrue(shadowOf(second).getShowWhenLocked());
        ZNativeUtil.setLockScreenEnabled(false);
        GameHost.idle();
        assertFalse(shadowOf(second).getShowWhenLocked());

        KeyguardManager keyguard = RuntimeEnvironment.getApplication().getSystemService(KeyguardManager.class);
        // The config stays invalid until the keyguard reports secure.
        assertFalse(ZNativeUtil.isLockScreenConfigValid());
        shadowOf(keyguard).setIsKeyguardSecure(true);
        assertTrue(ZNativeUtil.isLockScreenConfigValid());

        // Earlier launches are cleared so the next started activity is the one
        // showLockScreenSetting opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        ZNativeUtil.showLockScreenSetting();
        assertEquals(Settings.ACTION_SECURITY_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
    }
}
