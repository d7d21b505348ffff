/*
 * Runs the game as a Cocos2d-x activity and connects the ZenSDK to the Android lifecycle. onCreate
 * publishes the instance in the static app field and stores any notification launch data for
 * ZNativeUtil. On a fresh start, or while setup has not yet succeeded, it initializes the SDK with
 * the payment, tracking and social parts built by the helper methods below. The lifecycle
 * callbacks pass through to the matching ZenSDK calls, mostly inside try blocks that log or print
 * the error instead of throwing it. A static handler lets runOnJavaThread and rateApp queue work
 * on one thread.
 */
package net.brilano;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.applovin.sdk.AppLovinSdk;
import com.prirovik.libzensdkjs.JSZenSystemService;
import com.brilano.ad.ZenAdManager;
import com.brilano.payment.ZenPaymentChannelConfigGooglePlay;
import com.brilano.paymentsmall.ZenPaymentChannelManagerConfig;
import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.social.facebook.ZenSocialSDKAdapterConfigFacebook;
import com.brilano.social.facebook.ZenSocialSDKFacebook;
import com.brilano.tracking.AdjustTrackingProvider;
import com.brilano.tracking.ITrackingProvider;
import com.brilano.zensdk.ZenGameListener;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.codechimp.apprater.AppRater;

public class SolitaireJS extends Cocos2dxActivity implements ZenGameListener {
    private static final String TAG = "Solitaire JS";

    /**
     * onCreate sets this field and ZNativeUtil reads it, as does the runnable in rateApp. It stays
     * null until the first onCreate runs.
     */
    public static SolitaireJS app = null;

    /**
     * Starts as undefined, so the first configuration change that reports a real orientation
     * counts as a change and reaches the ad manager.
     */
    private int mLastOrientation = Configuration.ORIENTATION_UNDEFINED;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // If the orientation is not changed at all, do nothing
        if (mLastOrientation == newConfig.orientation) {
            return;
        }

        // Update orientation
        mLastOrientation = newConfig.orientation;

        // Notify the ZenAdManager about the orientation change
        ZenAdManager.getInstance().onOrientationChanged();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);

        Log.e(TAG, "onCreate");

        // This is set before the SDK setup below so that static helpers that read SolitaireJS.app
        // already see this instance.
        app = this;
        // The AppLovin SDK starts only when the manifest holds a value for applovin.sdk.key.
        // getManifestMetaDataString returns null when the key or the meta-data bundle is missing.
        if (getManifestMetaDataString("applovin.sdk.key") != null) {
            AppLovinSdk.initializeSdk(this);
        }

        //for notification start up
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                String tid = bundle.getString("extra_tid");
                String notificationTime = bundle.getString("extra_notificationTime");
                String launchTime = bundle.getString("extra_launchTime");
                String bIsLaunchFromThisExtra = bundle.getString("extra_isLaunchFromThis");
                // All four extras must be present, or an empty string is stored instead. For
                // example, tid 7, notificationTime 100, launchTime 160 and isLaunchFromThis true
                // give
                // {"tid":"7","notificationTime":"100","launchTime":"160","isLaunchFromThis":"true"},
                // with every value quoted as a string.
                if (tid != null && notificationTime != null && launchTime != null && bIsLaunchFromThisExtra != null) {
                    String dataJSON = "{\"tid\":\"" + tid + "\",";
                    dataJSON += "\"notificationTime\":\"" + notificationTime + "\",";
                    dataJSON += "\"launchTime\":\"" + launchTime + "\",";
                    dataJSON += "\"isLaunchFromThis\":\"" + bIsLaunchFromThisExtra + "\"}";
                    ZNativeUtil.setLaunchNotification(dataJSON);
                } else {
                    ZNativeUtil.setLaunchNotification("");
                }
            } else {
                // With no extras nothing is stored, so any launch notification set earlier in the
                // process stays readable.
                Log.e(TAG, "extras is null");
            }
        } else {
            Log.e(TAG, "intent is null");
        }

        Log.d(TAG, "b == null: " + (b == null) + ", isInitialized:" + isInitialized);

        // A null bundle means a fresh start. A restored bundle still runs setup while the static
        // flag is false, for example after the process was recreated.
        if (b == null || !isInitialized) {
            try {
                // The calls after this one add components to the initialized SDK. ZenSDK.onCreate
                // runs only after the payment, tracking and social parts are registered.
                ZenSDK.Initialize(this, this, this);
                if (GameApplication.appConfig.supportPayment) {
                    ZenPaymentChannelManagerConfig config = CreateZenPaymentChannelManagerConfig();
                    if (config != null) {
                        ZenSDK.AddPaymentChannelsFromConfig(config);
                    }
                }

                ZenSDK.setFileProviderAuthority(this.getPackageName());

                ZenSDK.AddTrackingProviders(CreateTrackingProviders());
                ZenSDK.AddSocialManagers(CreateSocialAdapter());

                AppRater.app_launched(this, GameApplication.appConfig.getMarketUrl());

                GameApplication.InitRewardedVideo(this);

                ZenSDK.onCreate(b);

                JSZenSystemService.init(this);

                // The flag is set only when every step above completes. An exception leaves it
                // false, so the next onCreate repeats the whole setup, ZenSDK.Initialize included.
                isInitialized = true;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // This runs on every onCreate, outside both the one-time setup and its try block.
        GameApplication.InitLockScreen(this);
    }

    /**
     * Builds a config with a single Play billing channel, marked selected, that uses the app's
     * public key and the SDK's Android id. It returns null when no public key is configured, and
     * onCreate then adds no payment channel.
     */
    protected ZenPaymentChannelManagerConfig CreateZenPaymentChannelManagerConfig() {
        if (GameApplication.appConfig.androidPublicKey == null) {
            //Not supported
            return null;
        }

        ZenPaymentChannelManagerConfig config = new ZenPaymentChannelManagerConfig();
        config.enable = true;
        config.context = this;

        ZenPaymentChannelConfigGooglePlay playConfig = new ZenPaymentChannelConfigGooglePlay();
        playConfig.google_public_key = GameApplication.appConfig.androidPublicKey;
        playConfig.device_id = ZenSDK.getAndroidId();
        playConfig.selected = true;
        config.AddChannelConfig(playConfig);
        return config;
    }

    /**
     * Reads one string from the application's manifest meta-data. A missing package and a null
     * meta-data bundle are both caught, logged and turned into null, which is also the result for
     * an absent key.
     */
    private String getManifestMetaDataString(String key) {
        try {
            ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            return ai.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return null;
    }

    /**
     * The provider is built only when the manifest holds a non-empty AdjustAppToken, and it
     * receives the event token from the app config. Any error during construction is printed and
     * the method returns null.
     */
    private ITrackingProvider TryCreateAdjustTrackingProvider() {
        ITrackingProvider provider = null;
        try {
            String appToken = getManifestMetaDataString("AdjustAppToken");
            if (appToken != null && appToken.length() != 0) {
                provider = new AdjustTrackingProvider(this, GameApplication.appConfig.adjustEventToken);
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
        return provider;
    }

    /**
     * The list is empty when no tracking provider could be built, so the SDK always receives a
     * list, never null.
     */
    private List<ITrackingProvider> CreateTrackingProviders() {
        List<ITrackingProvider> trackingProviders = new ArrayList<ITrackingProvider>();

        //Load app relevant ITrackingProvider
        ITrackingProvider adjustTracking = TryCreateAdjustTrackingProvider();
        if (adjustTracking != null) {
            trackingProviders.add(adjustTracking);
        }

        return trackingProviders;
    }

    /**
     * Builds one social adapter from a default config. An exception from init reaches the try
     * block in onCreate and skips every setup step after it.
     */
    private List<ZenSocialSDKAdapter> CreateSocialAdapter() {
        List<ZenSocialSDKAdapter> adapters = new ArrayList<ZenSocialSDKAdapter>();

        ZenSocialSDKAdapter facebook = new ZenSocialSDKFacebook();
        facebook.init(new ZenSocialSDKAdapterConfigFacebook(), this);
        adapters.add(facebook);
        return adapters;
    }

    /**
     * Static, so it outlives activity recreation within one process and resets only when the
     * process starts again.
     */
    private static boolean isInitialized = false;

    /**
     * Created when the class loads, bound to the looper of the thread that loads it.
     * runOnJavaThread and rateApp post their work through it.
     */
    static Handler mHandler = new Handler();

    @Override
    public void runOnJavaThread(Runnable r) {
        mHandler.post(r);
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        // The chooser below asks for 5-6-5 RGB with no alpha and a 16-bit depth buffer, in
        // addition to the stencil bits.
        Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
        // Request an 8-bit stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        Log.v(TAG, "activity on start");
        super.onStart();
        // The framework call runs first. A ZenSDK failure is logged only by its message, and an
        // exception with no message leaves no log entry.
        try {
            ZenSDK.onStart();
        } catch (Exception e) {
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        Log.v(TAG, "activity on stop");
        // As in onStart, errors from ZenSDK.onStop are logged by message only.
        try {
            ZenSDK.onStop();
        } catch (Exception e) {
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume calls AlarmHelper.unScheduleNotification. endScheduleNotification makes the
        // same call before it schedules a new batch.
        AlarmHelper alarm = new AlarmHelper(this);
        alarm.unScheduleNotification();

        try {
            Log.e(TAG, "Begin ZenSDK.onResume()");
            ZenSDK.onResume();
            Log.e(TAG, "End ZenSDK.onResume()");
        } catch (Exception e) {
            if (e != null && e.getMessage() != null) {
                Log.e(TAG, e.getMessage());
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        try {
            ZenSDK.onPause();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the SDK after the framework handles it, whatever the request code.
        ZenSDK.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void beforeProcessTerminate() {
        GameApplication.beforeProcessTerminate(this);
    }

    @Override
    protected void onDestroy() {
        Log.v(TAG, "activity on destroy");
        try {
            // super.onDestroy is inside the try block, so a failure there also skips
            // ZenSDK.onDestory. The process is ended afterwards in either case.
            super.onDestroy();
            ZenSDK.onDestory();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }

        Cocos2dxHelper.terminateProcess();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            Log.e(TAG, "onNewIntent");

            super.onNewIntent(intent);
            // After setIntent, getIntent returns the new intent for later readers. The
            // notification extras are parsed only in onCreate.
            setIntent(intent);

            ZenSDK.onNewIntent(intent);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back presses go only to the SDK. super.onBackPressed is not called, so the default back
        // handling does not run here.
        ZenSDK.onBackPressed();
    }

    public void rateApp() {
        // The store page is opened through the static handler, whatever thread calls rateApp. On a
        // device with no app that can show the page, the error is logged instead of crashing.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(GameApplication.appConfig.getMarketUrl())));
                } catch (ActivityNotFoundException e) {
                    Log.e(TAG, "no app opens the store page");
                }
            }
        });
    }
}
