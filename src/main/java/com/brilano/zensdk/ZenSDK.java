/*
 * Static facade that connects an Android game to tracking, social, payment, advertising, sharing
 * and cross-promotion services. Initialize stores the context, activity and game listener in
 * static fields that nearly every other method reads, so it has to run first. The host activity
 * forwards its lifecycle callbacks here, and they fan out to the service singletons in a fixed
 * order; onStart also fetches the advertising id in the background, and onResume takes a deep link
 * from the launching intent. The ad-channel initializers build a channel object, give it
 * interstitial and banner units parsed from JSON configs, and register it with ZenAdManager under
 * a weight. Results of asynchronous work go back to native code through static native methods,
 * most of them scheduled on the GL thread through the listener.
 */
package com.brilano.zensdk;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.adjust.sdk.Adjust;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.torreno.ad.ZenInitInterstitialAdsProtocol;
import com.torreno.ad.ZenInsertBannerControllerProtocol;
import com.torreno.adNew.AdNewManager;
import com.brilano.ad.ZenAdChannelAdMob;
import com.brilano.ad.ZenAdChannelAdmobNoFloor;
import com.brilano.ad.ZenAdChannelAol;
import com.brilano.ad.ZenAdChannelAolWithFloors;
import com.brilano.ad.ZenAdChannelAppLovin;
import com.brilano.ad.ZenAdChannelFacebook;
import com.brilano.ad.ZenAdChannelFacebookRTB;
import com.brilano.ad.ZenAdChannelFyber;
import com.brilano.ad.ZenAdChannelMax;
import com.brilano.ad.ZenAdChannelMopub;
import com.brilano.ad.ZenAdChannelSlot;
import com.brilano.ad.ZenAdManager;
import com.brilano.crosspromotion.ZenCrossPromotionDownloadImageTask;
import com.brilano.crosspromotion.ZenCrossPromotionGameInfo;
import com.brilano.crosspromotion.ZenCrossPromotionMainGameView;
import com.brilano.crosspromotion.ZenCrossPromotionMoreGamesView;
import com.brilano.payment.v1.ZenPaymentChannelManagerConfigV1;
import com.brilano.payment.v1.ZenPaymentChannelManagerV1;
import com.brilano.paymentsmall.ZenPaymentChannelManager;
import com.brilano.paymentsmall.ZenPaymentChannelManagerConfig;
import com.brilano.pn.ZenPnUser;
import com.brilano.social.ZenSocialManager;
import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.tracking.ITrackingProvider;
import com.brilano.tracking.ZenTrackingManager;

import fr.tvbarthel.intentshare.IntentShare;
import fr.tvbarthel.intentshare.IntentShareListener;

import io.lorvidor.ads.base.LorviDor;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenSDK {
    /**
     * Reads the device's Settings.Secure ANDROID_ID through the context stored by Initialize.
     * Before Initialize, mContext is null and the empty string is returned without any lookup.
     */
    public static String getAndroidId() {
        if (mContext != null) {
            return Settings.Secure.getString(mContext.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        } else {
            return "";
        }
    }

    /**
     * Uses the same guard as getAndroidId: it returns the stored context's package name, or ""
     * before Initialize.
     */
    public static String getAppPackageName() {
        if (mContext != null) {
            return mContext.getPackageName();
        } else {
            return "";
        }
    }

    /**
     * Holds the AppLovin rewarded-video object created by InitializeRewardedVideoSdk. While it is
     * null, IsApplovinRewardedVideoReady returns false and ShowApplovinRewardedVideo does nothing.
     */
    private static AppLovinIncentivizedInterstitial mAppLovinIncentivizedInterstitial;

    /**
     * mAdInfo is filled asynchronously by tryGetAdvertisingIdInfo, which onStart launches. A call
     * made before that background fetch has finished gets "" instead of blocking.
     */
    public static String getGaid() {
        if (mAdInfo == null) {
            ZenLog.print(TAG, "getGaid failed, empty string will be returned.");
            return "";
        }

        String gaid = mAdInfo.getId();
        ZenLog.print(TAG, "getGaid: " + gaid);
        return gaid;
    }

    /**
     * Adjust.getAdid can return null while Adjust has no id yet. That case is mapped to "" so
     * callers never receive null.
     */
    public static String getAdjustId() {
        String adjustId = Adjust.getAdid();
        if (adjustId != null) {
            return adjustId;
        } else {
            return "";
        }
    }

    public static String getIp() {
        if (mContext == null) {
            return "";
        }
        WifiManager wifiMan = (WifiManager) mContext.getSystemService(
                Context.WIFI_SERVICE);
        WifiInfo wifiInf = wifiMan.getConnectionInfo();
        int ipAddress = wifiInf.getIpAddress();
        return Formatter.formatIpAddress(ipAddress);
    }

    private static final String TAG = "ZenSDK";
    /**
     * Set by Initialize. While it is null, AsyncRunOnUiThread and AsyncRunOnGLThread log and drop
     * the work they are given.
     */
    private static ZenGameListener mListener;
    /**
     * Computed once per Initialize from the manifest, so later checks need no package-manager
     * lookup.
     */
    private static boolean mIsInSandBoxMode;
    /**
     * Used for system services, package info and the content resolver. It holds whatever the most
     * recent Initialize call passed in.
     */
    private static Context mContext;
    /**
     * Used for activity-bound work: starting activities, reading assets and meta-data, building ad
     * channels and reading the launch intent.
     */
    private static Activity mActivity;
    /**
     * Written only on the UI thread by tryGetAdvertisingIdInfo and read by getGaid.
     */
    private static AdvertisingIdClient.Info mAdInfo;

    /**
     * The comparison is exact and case-sensitive, so only the meta-data value "sandbox" enables
     * sandbox mode. A missing key yields null, and "sandbox".equals(null) is false.
     */
    private static boolean isInSandBoxMode() {
        String gameEnvStr = getManifestMetaDataString("GameEnvironment");
        ZenLog.print(TAG, "Game environment is: " + gameEnvStr);
        return "sandbox".equals(gameEnvStr);
    }

    /**
     * Reads a string from the application's manifest meta-data through mActivity, so it only works
     * after Initialize. When the manifest has no meta-data block, metaData is null and the
     * NullPointerException branch logs and returns null. The same branch handles mActivity being
     * null. A missing key or a non-string value also gives null.
     */
    private static String getManifestMetaDataString(String key) {
        try {
            ApplicationInfo info = mActivity.getPackageManager().getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);

            return info.metaData.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            ZenLog.print(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            ZenLog.print(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }

        return null;
    }

    /**
     * Nearly every other method reads the three static fields set here, so this must run first;
     * calling it again replaces all three. Sandbox mode is decided from the manifest at this point
     * and turns on ZenLog debug output. The result is always true.
     */
    public static boolean Initialize(Context context, Activity activity, ZenGameListener listener) {
        mContext = context;
        mActivity = activity;
        mListener = listener;

        mIsInSandBoxMode = isInSandBoxMode();
        if (mIsInSandBoxMode) {
            ZenLog.enableDebugLog();
        }

        // The social manager receives the same listener, so its callbacks can reach the game.
        ZenSocialManager.getInstance().setGameListener(listener);

        return true;
    }

    /**
     * The versionCode int is turned into text by string concatenation, so 42 becomes "42". The
     * method returns null before Initialize, and also when the package manager cannot find the
     * app's own package.
     */
    public static ZenPackageInfo FetchPackageInfo() {
        if (mContext == null) {
            ZenLog.print(TAG, "FetchPackageInfo needs mContext to be valid!");
            return null;
        }

        ZenPackageInfo packageInfo = new ZenPackageInfo();
        PackageInfo info;
        try {
            info = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            packageInfo.VersionCode = "" + info.versionCode;
            packageInfo.VersionName = info.versionName;
            return packageInfo;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Each provider is handed to the ZenTrackingManager singleton in list order. The return value
     * is always true and does not report whether a registration succeeded.
     */
    public static boolean AddTrackingProviders(List<ITrackingProvider> trackingProviders) {
        for (ITrackingProvider provider : trackingProviders) {
            ZenTrackingManager.getInstance().RegisterTrackingProvider(provider);
        }
        return true;
    }

    /**
     * Each adapter is handed to the ZenSocialManager singleton in list order. The result is always
     * true.
     */
    public static boolean AddSocialManagers(List<ZenSocialSDKAdapter> socialManagers) {
        for (ZenSocialSDKAdapter adapter : socialManagers) {
            ZenSocialManager.getInstance().RegisterSocialManager(adapter);
        }
        return true;
    }

    /**
     * The overload is chosen by the config's static type: a V1 config goes to
     * ZenPaymentChannelManagerV1, and the other config type to ZenPaymentChannelManager. The
     * lifecycle forwarders below notify both managers, whichever ones received channels.
     */
    public static boolean AddPaymentChannelsFromConfig(ZenPaymentChannelManagerConfigV1 config) {
        ZenPaymentChannelManagerV1.getInstance().createChannelsFromConfig(config);
        return true;
    }

    public static boolean AddPaymentChannelsFromConfig(ZenPaymentChannelManagerConfig config) {
        ZenPaymentChannelManager.getInstance().createChannelsFromConfig(config);
        return true;
    }

    /**
     * The action goes to the listener's runOnJavaThread. Before Initialize, the action is logged
     * and never run.
     */
    public static void AsyncRunOnUiThread(Runnable action) {
        if (mListener == null) {
            ZenLog.print(TAG, "ZenSDK is not initialized correctly, no ZenGameListener exist!");
        } else {
            mListener.runOnJavaThread(action);
        }
    }

    /**
     * Native callbacks in this class are issued through this method. The dropping rule is the same
     * as for AsyncRunOnUiThread: with no listener, the action is lost.
     */
    public static void AsyncRunOnGLThread(Runnable action) {
        if (mListener == null) {
            ZenLog.print(TAG, "ZenSDK is not initialized correctly, no ZenGameListener exist!");
        } else {
            mListener.runOnGLThread(action);
        }
    }

    /**
     * Unlike the two methods above, this one needs no listener. It posts straight to the main
     * looper's queue, so it works even before Initialize, and the action runs after at least
     * delayMillis.
     */
    public static void AsyncRunOnUiThreadDelayed(final Runnable action, final long delayMillis) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(action, delayMillis);
    }

    /**
     * Forwards to tracking, social and both payment managers in that order; the ad managers get no
     * onCreate. Each lifecycle forwarder wraps its calls in one try block, so an exception from
     * one manager skips every manager after it for that call and is only printed.
     */
    public static void onCreate(Bundle savedInstanceState) {
        try {
            ZenTrackingManager.getInstance().onCreate(savedInstanceState);
            ZenSocialManager.getInstance().onCreate(savedInstanceState);
            ZenPaymentChannelManagerV1.getInstance().onCreate(savedInstanceState);
            ZenPaymentChannelManager.getInstance().onCreate(savedInstanceState);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tears down the services and then both ad managers. The host must call this method by its
     * spelled name, onDestory.
     */
    public static void onDestory() {
        try {
            ZenTrackingManager.getInstance().onDestroy();
            ZenSocialManager.getInstance().onDestroy();
            ZenPaymentChannelManagerV1.getInstance().onDestory();
            ZenPaymentChannelManager.getInstance().onDestory();
            ZenAdManager.getInstance().onDestroy();
            AdNewManager.getInstance().onDestroy();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses the services first and then both ad managers, in the same order that onResume
     * restores them.
     */
    public static void onPause() {
        try {
            ZenTrackingManager.getInstance().onPause();
            ZenSocialManager.getInstance().onPause();
            ZenPaymentChannelManagerV1.getInstance().onPause();
            ZenPaymentChannelManager.getInstance().onPause();
            ZenAdManager.getInstance().onPause();
            AdNewManager.getInstance().onPause();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    public static void onResume() {
        try {
            ZenTrackingManager.getInstance().onResume();
            ZenSocialManager.getInstance().onResume();
            ZenPaymentChannelManagerV1.getInstance().onResume();
            ZenPaymentChannelManager.getInstance().onResume();

            ZenAdManager.getInstance().onResume();
            AdNewManager.getInstance().onResume();
            // onNewIntent replaces the activity's intent before this runs, so a link delivered to
            // an already running activity is also seen here.
            Uri uri = mActivity.getIntent().getData();
            if (uri != null)
            {
                String deepLinkURL = uri.getHost() + uri.getPath();
                ZenSDK.SetDeepLinkURL(deepLinkURL);
                // Clearing the data stops the same link from being recorded again on every later
                // resume, while m_deepLinkURL keeps the value.
                mActivity.getIntent().setData(null);
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    public static void onStart() {
        try {
            ZenTrackingManager.getInstance().onStart();
            ZenSocialManager.getInstance().onStart();
            ZenPaymentChannelManagerV1.getInstance().onStart();
            ZenPaymentChannelManager.getInstance().onStart();

            // This starts a thread and returns at once, so the ad managers' onStart below does not
            // wait for it and may run before mAdInfo is set.
            tryGetAdvertisingIdInfo();

            ZenAdManager.getInstance().onStart();
            AdNewManager.getInstance().onStart();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Stops the services first and then both ad managers. An exception from one manager skips the
     * managers after it.
     */
    public static void onStop() {
        try {
            ZenTrackingManager.getInstance().onStop();
            ZenSocialManager.getInstance().onStop();
            ZenPaymentChannelManagerV1.getInstance().onStop();
            ZenPaymentChannelManager.getInstance().onStop();

            ZenAdManager.getInstance().onStop();
            AdNewManager.getInstance().onStop();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each result is offered to every handler in turn: payment V1, payment, social, image picker,
     * the Fyber result hook, then the account-picker check. An exception from any handler skips
     * those after it.
     */
    public static void onActivityResult(final int requestCode, final int code,
                                        Intent intent) {
        try {
            ZenPaymentChannelManagerV1.getInstance().onActivityResult(requestCode, code, intent);
            ZenPaymentChannelManager.getInstance().onActivityResult(requestCode, code, intent);
            ZenSocialManager.getInstance().onActivityResult(requestCode, code, intent);

            ZenImagePicker.getInstance().onActivityResult(requestCode, code, intent);

            ResultOfShowingFyberRewardedVideo(requestCode, code, intent);

            // The picked account name goes to native code on the GL thread, together with the raw
            // result code. A cancelled picker gives no intent, and then no name.
            if (requestCode == REQUEST_CODE_ACCOUNT_PICKER) {

                // code and accountName are final so the runnable can read them after this method
                // has returned.
                final String accountName = intent == null ? null :
                        intent.getStringExtra( AccountManager.KEY_ACCOUNT_NAME);
                AsyncRunOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        OnAccountPickerResult(code, accountName);
                    }
                });
            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Unlike the other forwarders, this has no try block, so an exception from either ad manager
     * reaches the calling activity.
     */
    public static void onBackPressed() {
        ZenAdManager.getInstance().onBackPressed();
        AdNewManager.getInstance().onBackPressed();
    }

    /**
     * Replacing the activity's intent first matters: onResume reads mActivity.getIntent() for the
     * deep link, so a link arriving while the activity is alive would otherwise be missed.
     */
    public static void onNewIntent(Intent intent) {
        try {
            // update the current activity intent
            mActivity.setIntent(intent);

            ZenSocialManager.getInstance().onNewIntent(intent);
            ZenPaymentChannelManagerV1.getInstance().onNewIntent(intent);
            ZenPaymentChannelManager.getInstance().onNewIntent(intent);

        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns silently when the application id or client key is null or empty. Parse requires
     * subclass registration and enabling of the local datastore before Parse.initialize.
     * saveEventually queues the installation save until the network is available, instead of
     * failing when offline.
     */
    public static void InitializePn(Application application, String applicationId, String clientKey) {
        if (applicationId == null || applicationId.length() == 0 || clientKey == null || clientKey.length() == 0) {
            return;
        }
        // Initialize parse
        ParseObject.registerSubclass(ZenPnUser.class);
        Parse.enableLocalDatastore(application);
        Parse.initialize(application, applicationId, clientKey);
        ParseInstallation.getCurrentInstallation().saveEventually();
    }

    /**
     * Creates a fresh AppLovin incentivized interstitial for the given context and starts
     * preloading it; a second call replaces the previous instance. The preload result is only
     * logged by ApplovinRewardedVideoLoadImplementation.
     */
    public static void InitializeRewardedVideoSdk(Context context) {
        ZenLog.print(TAG, "initializing the rewarded video sdk.");

        mAppLovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial.create(context);

        mAppLovinIncentivizedInterstitial.preload(new ApplovinRewardedVideoLoadImplementation());
    }

    /**
     * Returns true only after InitializeRewardedVideoSdk has run and its preload has completed.
     */
    public static boolean IsApplovinRewardedVideoReady() {
        ZenLog.print(TAG, "IsApplovinRewardedVideoReady is called.");
        if (mAppLovinIncentivizedInterstitial != null) {
            return mAppLovinIncentivizedInterstitial.isAdReadyToDisplay();
        }
        return false;
    }

    /**
     * Needs both InitializeRewardedVideoSdk and Initialize, because the show uses mActivity. When
     * no ad is ready, nothing is shown and no native callback fires, so the game should check
     * IsApplovinRewardedVideoReady first.
     */
    public static void ShowApplovinRewardedVideo() {
        ZenLog.print(TAG, "ShowApplovinRewardedVideo is called.");

        if (mAppLovinIncentivizedInterstitial != null && mActivity != null) {
            if (mAppLovinIncentivizedInterstitial.isAdReadyToDisplay()) {
                // The reward is granted on hide only for a view watched to the end and verified.
                final boolean[] verified = {false}, watched = {false};
                AppLovinAdRewardListener rewardListener = new AppLovinAdRewardListener() {
                    @Override
                    public void userRewardVerified(final AppLovinAd ad, final Map response) {
                        // Only this callback sets verified. Over-quota, rejected,
                        // failed-validation and declined outcomes leave it false, so the reward is
                        // withheld.
                        verified[0] = true;
                    }

                    @Override
                    public void userOverQuota(final AppLovinAd ad, final Map response) {}

                    @Override
                    public void userRewardRejected(final AppLovinAd ad, final Map response) {}

                    @Override
                    public void validationRequestFailed(final AppLovinAd ad, final int responseCode) {}

                    @Override
                    public void userDeclinedToViewAd(final AppLovinAd ad) {}
                };

                AppLovinAdVideoPlaybackListener videoListener = new AppLovinAdVideoPlaybackListener() {
                    @Override
                    public void videoPlaybackBegan(final AppLovinAd ad) {
                        // Unlike the share and domain callbacks, this native call is made directly
                        // from the listener rather than through AsyncRunOnGLThread. The same holds
                        // for the two calls in adHidden.
                        OnRewardedVideoBegin();
                    }

                    @Override
                    public void videoPlaybackEnded(final AppLovinAd ad, final double percentViewed, final boolean fullyWatched) {
                        // Stores fullyWatched as reported, so a partial view, for example
                        // percentViewed 60 with fullyWatched false, leaves the flag false.
                        watched[0] = fullyWatched;
                    }
                };

                AppLovinAdDisplayListener displayListener = new AppLovinAdDisplayListener()
                {
                    @Override
                    public void adDisplayed(final AppLovinAd ad) { }

                    @Override
                    public void adHidden(final AppLovinAd ad) {
                        ZenLog.print(TAG, "applovin rewarded video is finished");
                        // The next ad is preloaded as soon as this one is hidden, so a later show
                        // can be ready. OnRewardedVideoFinished, when earned, fires before
                        // OnRewardedVideoEnd, so native code sees the reward before the end
                        // signal.
                        mAppLovinIncentivizedInterstitial.preload(new ApplovinRewardedVideoLoadImplementation());
                        if (verified[0] && watched[0])
                            OnRewardedVideoFinished();
                        OnRewardedVideoEnd();
                    }
                };

                mAppLovinIncentivizedInterstitial.show(mActivity, rewardListener, videoListener, displayListener);
            }
        }
    }

    /**
     * The preload outcome is only logged. Readiness is checked separately through
     * isAdReadyToDisplay.
     */
    private static class ApplovinRewardedVideoLoadImplementation implements AppLovinAdLoadListener {

        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            ZenLog.print(TAG, "preloading the applovin rewarded video is done");
        }

        @Override
        public void failedToReceiveAd(int errorCode) {
            ZenLog.print(TAG, "preloading the applovin rewarded video failed (error code: " + errorCode + ")");
        }
    }

    /**
     * AdvertisingIdClient.getAdvertisingIdInfo blocks and throws if called on the main thread, so
     * each onStart starts a new thread for it. The result is assigned on the UI thread. If
     * mActivity is null or the fetch throws, mAdInfo keeps its earlier value, which is null at
     * first, and getGaid returns "".
     */
    private static void tryGetAdvertisingIdInfo() {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Fetch the advertising id info.
                try {
                    final AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                    if (mActivity != null && adInfo != null) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdInfo = adInfo;
                            }
                        });
                    }

                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        thread.start();
    }

    /**
     * Builds an AdMob channel and sets up interstitial and banner units separately. It registers
     * the channel only if at least one of the two set up any unit, and the weight comes from
     * ZenConstants rather than from a parameter.
     */
    public static void initAdmob(String[] intersitialAdUnits, int adCacheStrategy,
                                 String admobConfigs,
                                 String defaultAdInterstitialUnit, String defaultAdInterstitialConfigs,
                                 String[] defaultAdBannerUnits,
                                 String defaultAdBannerUnit,
                                 String admobIntersitialCacheConfigs) {
        ZenAdChannelAdMob adxAdMob = new ZenAdChannelAdMob(mActivity);
        adxAdMob.setInterstitialAdCacheStrategy(adCacheStrategy);
        boolean adxInterstitialInited = initAdInterstitialImpl(adxAdMob, intersitialAdUnits, adCacheStrategy,
                admobConfigs, defaultAdInterstitialUnit, defaultAdInterstitialConfigs,
                admobIntersitialCacheConfigs);

        boolean adxBannerInited = initAdBannerImpl(adxAdMob, defaultAdBannerUnits,
                defaultAdBannerUnit);
        if (adxInterstitialInited || adxBannerInited) {
            ZenAdManager.getInstance().registerAdChannel(
                    adxAdMob,
                    ZenConstants.getAdchannelWeightAdmob(),
                    false);
        }
    }

    /**
     * The channel is built around a single unit id and registered unconditionally with the
     * caller's weight.
     */
    public static void initAdmobNoFloor(String adUnitId, int weight) {
        ZenAdChannelAdmobNoFloor adxAdMob = new ZenAdChannelAdmobNoFloor(mActivity, adUnitId);
        ZenAdManager.getInstance().registerAdChannel(adxAdMob, weight, false);
    }

    public static void initFacebookAd(String placementId, int weight) {
        ZenAdChannelFacebook facebook = new ZenAdChannelFacebook();
        facebook.setInterstitialAdCacheStrategy(4);
        // The three ints fill the same positions that initAdInterstitial fills with
        // delay-to-next-cache, try-cache times and order: here a delay of 0, one try and order 0.
        facebook.insertInterstitialController(mContext, placementId, 0, 1, 0);
        ZenAdManager.getInstance().registerAdChannel(facebook, weight, false);
    }

    /**
     * Unlike the single-placement overload, registration here depends on initAdInterstitialImpl
     * inserting at least one unit.
     */
    public static void initFacebookAd(String[] unitIds, int type,
                                      String unitsConfig,
                                      String defaultAdUnit, String defaultAdUnitConfig,
                                      String cacheConfigs,
                                      int weight) {
        ZenAdChannelFacebook facebook = new ZenAdChannelFacebook();
        if (initAdInterstitialImpl(facebook, unitIds, type, unitsConfig,
                defaultAdUnit, defaultAdUnitConfig, cacheConfigs)) {
            ZenAdManager.getInstance().registerAdChannel(facebook, weight, false);
        }
    }

    public static void initFacebookRTB(String rtb_key, String[] unitIds, int type,
                                       String unitsConfig,
                                       String defaultAdUnit, String defaultAdUnitConfig,
                                       String cacheConfigs,
                                       int weight, int repeats) {
        // The RTB key and repeat count go to the channel's constructor; unit setup and conditional
        // registration follow the same path as the Facebook overload above.
        ZenAdChannelFacebookRTB facebookRTB = new ZenAdChannelFacebookRTB(rtb_key, repeats);
        if (initAdInterstitialImpl(facebookRTB, unitIds, type, unitsConfig,
                defaultAdUnit, defaultAdUnitConfig, cacheConfigs)) {
            ZenAdManager.getInstance().registerAdChannel(facebookRTB, weight, false);
        }
    }

    public static void initFacebookNativeAd(String[] placementIds, int unitSize, int width, int height) {
    }

    public static void initOneFacebookNativeAd(String placementId, int count) {
    }

    public static void initInMobiAdChannelWithFloors(String inMobiAppId, String[] unitIds, int type,
                                                     String unitsConfig,
                                                     String defaultAdUnit, String defaultAdUnitConfig,
                                                     String cacheConfigs,
                                                     int weight) {
    }

    /**
     * Registered unconditionally with the caller's weight; the network and placement go to the
     * constructor.
     */
    public static void initAolAd(String network, String placementId, int weight) {
        ZenAdChannelAol aol = new ZenAdChannelAol(mActivity, network, placementId);
        ZenAdManager.getInstance().registerAdChannel(aol, weight, false);
    }

    public static void initAolWithFloors(String network, String[] unitIds, int type,
                                         String unitsConfig,
                                         String defaultAdUnit, String defaultAdUnitConfig,
                                         String cacheConfigs,
                                         int weight) {
        // The channel is registered only when at least one interstitial unit was inserted; there
        // is no banner setup.
        ZenAdChannelAolWithFloors aolWithFloors = new ZenAdChannelAolWithFloors(network);
        if (initAdInterstitialImpl(aolWithFloors, unitIds, type, unitsConfig,
                defaultAdUnit, defaultAdUnitConfig, cacheConfigs)) {
            ZenAdManager.getInstance().registerAdChannel(aolWithFloors, weight, false);
        }
    }

    /**
     * Registers an AppLovin channel with no units inserted here.
     */
    public static void initAppLovinAdChannel(int weight) {
        ZenAdChannelAppLovin applovin = new ZenAdChannelAppLovin(mActivity);
        ZenAdManager.getInstance().registerAdChannel(applovin, weight, false);
    }

    public static void initAppLovinAdChannelWithUnitId(String adUnitId, int weight) {
        ZenAdChannelAppLovin applovin = new ZenAdChannelAppLovin(mActivity);
        // Inserts one unit with the default delay and try-cache values from ZenConstants, at order
        // 0.
        applovin.insertInterstitialController(mActivity, adUnitId, ZenConstants.getDefaultValueDelayToNextCache(),
                ZenConstants.getDefaultValueTryCacheTimes(), 0);
        ZenAdManager.getInstance().registerAdChannel(applovin, weight, false);
    }

    public static void initApplovinAdChannelWithFloors(String[] interstitialAdUnits, int interstitialAdCacheStrategy,
                                                       String applovinConfigs,
                                                       String defaultAdInterstitialUnit, String defaultAdInterstitialConfigs,
                                                       String[] defaultAdBannerUnits,
                                                       String defaultAdBannerUnit,
                                                       String applovinIntersitialCacheConfigs,
                                                       int weight) {
        ZenLog.print(TAG, "Start to init Applovin SDK!!");
        // Follows the same flow as initAdmob, but the weight comes from the caller.
        ZenAdChannelAppLovin applovinAd = new ZenAdChannelAppLovin(mActivity);
        boolean applovinInterstitialInited = initAdInterstitialImpl(applovinAd, interstitialAdUnits, interstitialAdCacheStrategy,
                applovinConfigs, defaultAdInterstitialUnit, defaultAdInterstitialConfigs,
                applovinIntersitialCacheConfigs);

        boolean applovinBannerInited = initAdBannerImpl(applovinAd, defaultAdBannerUnits,
                defaultAdBannerUnit);
        if (applovinInterstitialInited || applovinBannerInited) {
            ZenAdManager.getInstance().registerAdChannel(
                    applovinAd,
                    weight,
                    false);
        }
    }

    public static void initFyberAdWithFloors(String appId,
                                             String[] interstitialAdUnits, int interstitialAdCacheStrategy,
                                             String fyberConfigs,
                                             String defaultAdInterstitialUnit, String defaultAdInterstitialConfigs,
                                             String[] defaultAdBannerUnits,
                                             String defaultAdBannerUnit,
                                             String fyberIntersitialCacheConfigs,
                                             int weight) {
        ZenLog.print(TAG, "Start to init Fyber SDK!!");
        // The Fyber app id goes to the constructor. Registration requires at least one
        // interstitial or banner unit.
        ZenAdChannelFyber fyberAd = new ZenAdChannelFyber(mActivity, appId);
        boolean fyberInterstitialInited = initAdInterstitialImpl(fyberAd, interstitialAdUnits, interstitialAdCacheStrategy,
                fyberConfigs, defaultAdInterstitialUnit, defaultAdInterstitialConfigs,
                fyberIntersitialCacheConfigs);

        boolean fyberBannerInited = initAdBannerImpl(fyberAd, defaultAdBannerUnits,
                defaultAdBannerUnit);
        if (fyberInterstitialInited || fyberBannerInited) {
            ZenAdManager.getInstance().registerAdChannel(
                    fyberAd,
                    weight,
                    false);
        }
    }

    public static void initAdChannelSlot(String slotPackageName, String slotActivityClassname) {
        // This is the only registration in this class that passes true as the third argument, and
        // it uses the default channel weight.
        ZenAdChannelSlot slot = new ZenAdChannelSlot(
                mActivity,
                slotPackageName,
                slotActivityClassname);
        ZenAdManager.getInstance().registerAdChannel(
                slot,
                ZenConstants.getAdchannelWeightDefault(),
                true);
    }

    public static void initAppLovin() {
        // SDK initialization is skipped when the manifest key is absent or empty. That also
        // happens before Initialize, because the meta-data lookup then returns null.
        String appLovinKey = getManifestMetaDataString("applovin.sdk.key");
        if (appLovinKey == null || appLovinKey.isEmpty()) {
            return;
        }
        AppLovinSdk.initializeSdk(mActivity);
    }

    public static void initMopubAdChannelWithFloors(String mopubKey,
                                                    String[] interstitialAdUnits, int interstitialAdCacheStrategy,
                                                    String adConfigs,
                                                    String defaultAdInterstitialUnit, String defaultAdInterstitialConfigs,
                                                    String intersitialCacheConfigs,
                                                    int weight) {
        // Interstitial only; the channel is registered just when initAdInterstitialImpl inserted a
        // unit.
        ZenAdChannelMopub adChannelMopub = new ZenAdChannelMopub(mActivity, mopubKey);
        boolean interstitialInited = initAdInterstitialImpl(adChannelMopub, interstitialAdUnits, interstitialAdCacheStrategy,
                adConfigs, defaultAdInterstitialUnit, defaultAdInterstitialConfigs,
                intersitialCacheConfigs);
        ZenLog.print("Mopub", "init," + interstitialInited);
        if (interstitialInited) {
            ZenAdManager.getInstance().registerAdChannel(
                    adChannelMopub,
                    weight,
                    false);
        }
    }

    public static void initMaxAdChannelWithFloors(String apiKey, String[] interstitialAdUnits, int interstitialAdCacheStrategy,
                                                  String adConfigs,
                                                  String defaultAdInterstitialUnit, String defaultAdInterstitialConfigs,
                                                  String intersitialCacheConfigs,
                                                  int weight) {
        // LorviDor.initialize receives the application before the channel is built. This needs a
        // non-null mActivity.
        Application app = mActivity.getApplication();
        LorviDor.initialize(app, false);
        ZenAdChannelMax maxChannel = new ZenAdChannelMax(mActivity, apiKey);
        boolean interstitialInited = initAdInterstitialImpl(maxChannel, interstitialAdUnits, interstitialAdCacheStrategy,
                adConfigs, defaultAdInterstitialUnit, defaultAdInterstitialConfigs,
                intersitialCacheConfigs);
        ZenLog.print("Max", "init," + interstitialInited);
        if (interstitialInited) {
            ZenAdManager.getInstance().registerAdChannel(
                    maxChannel,
                    weight,
                    false);
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 at end of stream. Both streams are closed
     * in the finally block whether the copy succeeds or throws, so callers hand over ownership of
     * both.
     */
    public static void copyFile(InputStream in, OutputStream out) throws Exception {
        byte[] buffer = new byte[1024];
        int read;
        try {
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static String getFilename(Uri input) {
        return input.getLastPathSegment();
    }

    // Copy a resource file to the external storage.
    private static Uri saveImageToExternalDirectory(final Uri inputUri, final String relativePath,
                                                    final boolean isResources) throws Exception {
        // The output goes to the public Pictures directory, named after inputUri's last segment,
        // even when isResources reads from the asset relativePath instead of the uri. An existing
        // file with that name is overwritten.
        File outputFile = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), getFilename(inputUri));

        try {
            OutputStream resourceOutStream = new FileOutputStream(outputFile);
            InputStream inputStream;
            if (isResources) {
                AssetFileDescriptor fd = mActivity.getAssets().openFd(relativePath);
                inputStream = fd.createInputStream();
            } else {
                File resourceFile = new File(inputUri.getPath());
                inputStream = new FileInputStream(resourceFile);
            }
            copyFile(inputStream, resourceOutStream);
        } catch (Exception e) {
            // Any open or copy failure returns null before MediaStore is touched.
            return null;
        }

        // insertImage adds the written file to MediaStore and returns a content URI string, which
        // is parsed into the result.
        return Uri.parse(MediaStore.Images.Media.insertImage(
                mContext.getContentResolver(),
                outputFile.getAbsolutePath(), null, null));
    }

    /**
     * Must be set before share, since an empty authority makes share report failure at once. It
     * has to match a FileProvider authority declared for the app.
     */
    public static void setFileProviderAuthority(final String authority) {
        FILE_PROVIDER_AUTHORITY = authority;
    }

    /**
     * The empty string means the authority is not set, which share checks.
     */
    private static String FILE_PROVIDER_AUTHORITY = "";

    private static final String SHARED_DIRECTORY = "sharing";
    /**
     * The fixed name means each share overwrites the previous temporary image.
     */
    private static final String SHARED_IMAGE_FILE = "shared_img.png";

    // Return a FileProvider "content://..." uri for sharing
    private static Uri getShareableUri(final Context context, final String relativePath) {
        // The file lives under the app's internal files directory in "sharing", so the
        // FileProvider path configuration must expose that directory. If the directory cannot be
        // created, the result is null.
        File shareDir = new File(context.getFilesDir(), SHARED_DIRECTORY);
        if (!shareDir.isDirectory()) {
            if (!shareDir.mkdirs()) {
                Log.e(TAG, "Fail to create temp file for bitmap sharing.");
                return null;
            }
        }
        File sharedFile = new File(shareDir, SHARED_IMAGE_FILE);
        try {
            // relativePath is treated as an asset path. AssetManager.openFd works only for assets
            // stored uncompressed; otherwise it throws, and the catch returns null.
            InputStream inputStream = mActivity.getAssets().openFd(relativePath).createInputStream();
            OutputStream fout = new FileOutputStream(sharedFile);
            copyFile(inputStream, fout);
            // getUriForFile throws IllegalArgumentException when the authority or path is not
            // configured. The catch turns that into null.
            return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, sharedFile);
        } catch (Exception e) {
            Log.e(TAG, "Fail to write bitmap inside the temp file.");
            return null;
        }
    }

    /**
     * shareInfo must be JSON with the keys title, content, url and image. A missing key or
     * malformed JSON is logged, and then no share sheet appears and no native callback fires.
     * Outcomes reach native code as 0 plus the chosen application on completion, 1 plus "unknown"
     * on cancel, and 1 plus a message when the authority is unset.
     */
    public static void share(String shareInfo) {
        if (FILE_PROVIDER_AUTHORITY.equals("")) {
            AsyncRunOnGLThread(new Runnable() {
                @Override
                public void run() {
                    OnNativeShareResult(1, "FILE_PROVIDER_AUTHORITY not set");
                }
            });
            return;
        }

        try {

            JSONObject share = new JSONObject(shareInfo);
            String title = share.getString("title");
            String text = share.getString("content");
            String url = share.getString("url");

            String imagePath = share.getString("image");

            if (title.isEmpty()) {
                title = "";
            }

            if (text.isEmpty()) {
                text = "";
            }

            if (url.isEmpty()) {
                url = "";
            }

            // For title "Hi", content "Join me" and url "", the message is "Hi Join me " with a
            // trailing space.
            String message = title + " " + text + " " + url;

            // Mail receives the subject and body separately. The two extra providers, identified
            // by package name, have images disabled, so they get text only.
            IntentShare intentShare = IntentShare.with(mContext)
                    .text(message)
                    .mailSubject(title)
                    .mailBody(text + " " + url)
                    .twitterBody(message)
                    .addExtraProvider(new IntentShare.ExtraProvider("com.facebook.katana")
                            .disableImage())
                    .addExtraProvider(new IntentShare.ExtraProvider("com.facebook.orca")
                            .disableImage());

            if (!imagePath.isEmpty()) {

                if (imagePath.contains(mActivity.getApplicationContext().getPackageName())) {

                    String regex = "/";
                    String[] sep = imagePath.split(regex);
                    String filename = sep[sep.length - 1];

                    intentShare.image(Uri.parse("content://"
                            + mActivity.getApplicationContext().getPackageName()
                            + "/" + filename));

                } else {
                    // Any other path is copied out of the assets. If that copy fails, the image
                    // Uri passed on is null.
                    intentShare.image(getShareableUri(mContext, imagePath));
                }
            }

            intentShare.listener(new IntentShareListener() {
                @Override
                public void onCompleted(final String selectedApplication) {
                    AsyncRunOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            OnNativeShareResult(0, selectedApplication);
                        }
                    });
                }

                @Override
                public void onCanceled() {
                    AsyncRunOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            OnNativeShareResult(1, "unknown");
                        }
                    });
                }
            }).deliver();

        } catch (Exception e) {
            Log.e(TAG, "incorrect share info: " + e);
        }
    }

    public static String getAccounts() {
        return "";
    }

    /**
     * Counts a network that is still connecting as connected. When there is no active network, the
     * result is false. This needs mActivity.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }


    /**
     * Request code that onActivityResult matches to route the picker's result to
     * OnAccountPickerResult.
     */
    private static final int REQUEST_CODE_ACCOUNT_PICKER = 23410002;

    public static void onOrientationChanged() {
        ZenAdManager.getInstance().onOrientationChanged();
    }

    /**
     * Expects a JSON array with exactly one object per unit, in unit order. If there are three
     * units and the array has two entries, the method returns false and all defaults stay. An
     * object without the key leaves that entry at its default. Malformed JSON returns false,
     * though entries before a failing element may already have been overwritten.
     */
    private static boolean parseIntInterstitialUnitsConfigs(String adConfigs, String key, int[] configs) {
        try {
            JSONArray jsonArray = new JSONArray(adConfigs);
            if (jsonArray.length() != configs.length) {
                ZenLog.print(TAG, "incorrect admob interstitial units configs, check it out, please");
                return false;
            }

            for (int i = 0; i < jsonArray.length(); ++i) {
                JSONObject jsonObj = jsonArray.getJSONObject(i);
                try {
                    configs[i] = jsonObj.getInt(key);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * The output array must have length 1. A missing key keeps the default yet still returns true,
     * and only malformed JSON returns false.
     */
    private static boolean parseIntInterstitialUnitConfig(String adConfig, String key, int[] config) {
        if (config.length != 1) {
            ZenLog.print(TAG, "we just need one value for the default ad interstitial unit.");
            return false;
        }

        try {
            JSONObject jsonObj = new JSONObject(adConfig);
            try {
                config[0] = jsonObj.getInt(key);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Both output arrays must have length 1. The two keys are read independently, so one can be
     * missing while the other still overrides its default.
     */
    private static boolean parseAdCacheConfigs(String adCacheConfigs, int[] roundConfigs, int[] intervalConfigs) {
        if (roundConfigs.length != 1) {
            ZenLog.print(TAG, "we just need one value for the config of the round number of the ad caching");
            return false;
        }
        if (intervalConfigs.length != 1) {
            ZenLog.print(TAG, "we just need one value for the config of the interval of the ad caching");
            return false;
        }

        try {
            JSONObject jsonObj = new JSONObject(adCacheConfigs);
            try {
                roundConfigs[0] = jsonObj.getInt(ZenConstants.getKeyCacheRoundNum());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            try {
                intervalConfigs[0] = jsonObj.getInt(ZenConstants.getKeyCacheInterval());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Both per-unit arrays start at the ZenConstants defaults and are then overwritten from the
     * same adConfigs, once per key. The parse results are ignored, so a bad config falls back to
     * the defaults.
     */
    private static boolean initAdInterstitial(ZenInitInterstitialAdsProtocol adController,
                                              String[] interstitialAdUnits, String adConfigs) {
        boolean inited = false;

        int[] delayConfigs = new int[interstitialAdUnits.length];
        for (int i = 0; i < delayConfigs.length; ++i) {
            delayConfigs[i] = ZenConstants.getDefaultValueDelayToNextCache();
        }
        parseIntInterstitialUnitsConfigs(adConfigs, ZenConstants.getKeyDelayToNextCache(), delayConfigs);

        int[] tryCacheTimesConfigs = new int[interstitialAdUnits.length];
        for (int i = 0; i < tryCacheTimesConfigs.length; ++i) {
            tryCacheTimesConfigs[i] = ZenConstants.getDefaultValueTryCacheTimes();
        }
        parseIntInterstitialUnitsConfigs(adConfigs, ZenConstants.getKeyTryCacheTimes(), tryCacheTimesConfigs);

        // Units are walked from last to first, and the order counter advances only for non-empty
        // units. For ["a", "", "c"], "c" gets order 0, the empty unit is skipped and "a" gets
        // order 1. The result is true when at least one unit was inserted.
        for (int i = interstitialAdUnits.length - 1, order = 0; i >= 0; --i) {
            if (interstitialAdUnits[i].length() != 0) {
                adController.insertInterstitialController(
                        mContext,
                        interstitialAdUnits[i],
                        delayConfigs[i],
                        tryCacheTimesConfigs[i],
                        order++);
                inited = true;
            }
        }

        return inited;
    }

    /**
     * An empty unit returns false without inserting anything. Otherwise the unit is inserted at
     * order 0, with both values read from the same defaultConfig.
     */
    private static boolean initDefaultAdInterstitial(ZenInitInterstitialAdsProtocol adController,
                                                     String defaultUnit, String defaultConfig) {
        boolean inited = false;

        if (defaultUnit.length() == 0) {
            return inited;
        }

        int[] delayConfig = new int[1];
        delayConfig[0] = ZenConstants.getDefaultValueDelayToNextCache();
        parseIntInterstitialUnitConfig(defaultConfig, ZenConstants.getKeyDelayToNextCache(), delayConfig);

        int[] tryTimesConfig = new int[1];
        tryTimesConfig[0] = ZenConstants.getDefaultValueTryCacheTimes();
        parseIntInterstitialUnitConfig(defaultConfig, ZenConstants.getKeyTryCacheTimes(), tryTimesConfig);

        adController.insertInterstitialController(
                mContext,
                defaultUnit,
                delayConfig[0],
                tryTimesConfig[0],
                0);
        inited = true;

        return inited;
    }

    /**
     * The defaults are overwritten by whatever the parse finds. The result is always true, so
     * initAdInterstitialImpl's outcome depends only on whether a unit was inserted.
     */
    private static boolean setAdCacheConfigs(ZenInitInterstitialAdsProtocol adController,
                                             String adCacheConfigs) {
        int[] cacheRoundConfig = new int[1];
        cacheRoundConfig[0] = ZenConstants.getDefaultValueCacheRoundNum();
        int[] cacheTimeInterval = new int[1];
        cacheTimeInterval[0] = ZenConstants.getDefaultValueCacheInterval();
        parseAdCacheConfigs(adCacheConfigs, cacheRoundConfig, cacheTimeInterval);
        adController.setInterstitialAdCacheConfigs(cacheRoundConfig[0], cacheTimeInterval[0]);

        return true;
    }

    /**
     * The cache strategy is set even when nothing else succeeds. The unit array takes precedence:
     * the default unit is used only when the array has zero length, so ["", ""] returns false and
     * the default is ignored. Cache configs are applied only after at least one unit was inserted.
     */
    private static boolean initAdInterstitialImpl(ZenInitInterstitialAdsProtocol adController,
                                                  String[] interstitialAdUnits, int adCacheStrategy,
                                                  String adConfigs,
                                                  String defaultAdInterstitialUnit, String defaultAdInterstitialConfigs,
                                                  String intersitialCacheConfigs) {
        boolean inited = false;

        // set ad cache strategy
        adController.setInterstitialAdCacheStrategy(adCacheStrategy);

        // register interstitial ad controllers
        if (interstitialAdUnits.length != 0) {
            inited = initAdInterstitial(adController, interstitialAdUnits, adConfigs);
        } else {
            inited = initDefaultAdInterstitial(adController, defaultAdInterstitialUnit, defaultAdInterstitialConfigs);
        }
        if (!inited) {
            return inited;
        }

        // set ad cache configs
        inited = setAdCacheConfigs(adController, intersitialCacheConfigs);

        return inited;
    }

    private static boolean initAdBanner(ZenInsertBannerControllerProtocol adController,
                                        String[] bannerUnits) {
        boolean inited = false;
        // Uses the same reverse walk as initAdInterstitial. For ["x", "y"], "y" gets order 0 and
        // "x" gets order 1, and empty entries are skipped without using up an order.
        for (int i = bannerUnits.length - 1, order = 0; i >= 0; --i) {
            if (bannerUnits[i].length() != 0) {
                adController.insertBannerController(mActivity, bannerUnits[i], order++);
                inited = true;
            }
        }
        return inited;
    }

    private static boolean initDefaultAdBanner(ZenInsertBannerControllerProtocol adController,
                                               String defaultUnit) {
        boolean inited = false;
        // An empty default banner returns false. Otherwise it is inserted at order 0.
        if (defaultUnit.length() == 0) {
            return inited;
        }
        adController.insertBannerController(mActivity, defaultUnit, 0);
        inited = true;
        return inited;
    }

    private static boolean initAdBannerImpl(ZenInsertBannerControllerProtocol adController,
                                            String[] defaultAdBannerUnits,
                                            String defaultAdBannerUnit) {
        boolean inited = false;
        // As with interstitials, a non-empty array wins, and the single default banner is
        // considered only when the array has zero length.
        if (defaultAdBannerUnits.length != 0) {
            inited = initAdBanner(adController, defaultAdBannerUnits);
        } else {
            inited = initDefaultAdBanner(adController, defaultAdBannerUnit);
        }
        return inited;
    }

    public static void tryAccountPicker() {
        // The picker is limited to the "com.google" account type. The result comes back through
        // onActivityResult and reaches native code through OnAccountPickerResult on the GL thread.
        Intent intent = AccountPicker.newChooseAccountIntent(null, null,
                new String[]{"com.google"}, false, null, null, null, null);
        mActivity.startActivityForResult(intent, REQUEST_CODE_ACCOUNT_PICKER);
    }

    /**
     * These native methods are bound to the game's native library. Calling one before that library
     * is loaded throws UnsatisfiedLinkError.
     */
    private static native void OnAccountPickerResult(int resultCode, String accountName);

    private static native void OnIsDomainAvailable(String host, boolean valid);

    private static native void OnRewardedVideoFinished();

    private static native void OnRewardedVideoEnd();

    private static native void OnRewardedVideoBegin();

    private static native void OnNativeShareResult(int result, String app);

    /**
     * Starts as "" and is set by onResume. Reading it does not clear it, so the last link stays
     * until another one replaces it.
     */
    private static String m_deepLinkURL = "";
    public static String GetDeepLinkURL() {
        return m_deepLinkURL;
    }

    public static void SetDeepLinkURL(String deepLinkURL) {
        m_deepLinkURL = deepLinkURL;
    }

    public static void downloadAllCrossPromotionImages(String[] configArray) {
        // The task object is not kept; all the work is started from its constructor with the
        // activity and config array.
        new ZenCrossPromotionDownloadImageTask(mActivity, configArray);
    }

    public static void showCrossPromotionMainGameDialog(boolean areThereAnyMoreGames,
                                                        ZenCrossPromotionGameInfo mainGame,
                                                        String downloadImageObjectIdentifier,
                                                        String moreGamesImageObjectIdentifier,
                                                        String downloadButtonText,
                                                        String moreGamesButtonText) {
        // The view is created and not kept. Everything it shows comes from the arguments passed to
        // its constructor.
        new ZenCrossPromotionMainGameView(mActivity, areThereAnyMoreGames, mainGame, downloadImageObjectIdentifier, moreGamesImageObjectIdentifier, downloadButtonText, moreGamesButtonText);
    }

    public static void showCrossPromotionMoreGamesDialog(ZenCrossPromotionGameInfo[] moreGames,
                                                         String rewardButtonImageUrl,
                                                         String buttonImageUrl,
                                                         String downloadButtonText,
                                                         String title,
                                                         boolean showBackground) {
        new ZenCrossPromotionMoreGamesView(mActivity,
                moreGames,
                rewardButtonImageUrl,
                buttonImageUrl,
                downloadButtonText,
                title,
                showBackground);
    }

    private static String KEY_CROSS_PROMOTION_CONFIGS = "keyCrossPromotionConfigs";
    private static String CROSS_PROMOTION_SHARED_PREFERENCES_NAME = "CrossPromotion.sharedPreferences";
    /**
     * Returns null when the configs have never been written.
     */
    public static String readCrossPromotionConfigs() {
        SharedPreferences prefs = mActivity.getSharedPreferences(
                CROSS_PROMOTION_SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        return prefs.getString(KEY_CROSS_PROMOTION_CONFIGS, null);
    }

    public static void writeCrossPromotionConfigs(String configs) {
        SharedPreferences prefs = mActivity.getSharedPreferences(
                CROSS_PROMOTION_SHARED_PREFERENCES_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(KEY_CROSS_PROMOTION_CONFIGS, configs);
        // commit writes synchronously and returns a success flag, which is ignored here.
        editor.commit();
    }

    public static void tryShowImagePicker(String title) {
        // The picked image comes back through onActivityResult, which forwards every result to
        // ZenImagePicker.
        ZenImagePicker.getInstance().show(mActivity, title);
    }

    public static void initNewRvAdManager(String rv) {
        // This rewarded-video path runs through AdNewManager, separate from the AppLovin path
        // above. AdNewManager also receives the lifecycle calls forwarded by this class.
        AdNewManager.getInstance().initAdRvManager(mActivity, rv);
    }

    public static boolean isRewardVideoReady() {
        return AdNewManager.getInstance().isRvAdReady();
    }

    public static void showRewardVideo() {
        AdNewManager.getInstance().showRewardVideo();
    }

    public static void initIronSource(String key, boolean debugMode, int weight) {
    }

    public static void InitializeRewardedVideoMediationFyberSdk(Activity activity, String appId, String securityToken) {
    }

    public static void RequestFyberRewardedVideo() {
    }

    public static void ResultOfShowingFyberRewardedVideo(int requestCode, int resultCode, Intent data) {
    }

    public static boolean IsFyberRewardedVideoReady() {
        return false;
    }

    public static void ShowFyberRewardedVideo() {
    }

    public static void tryShowFbNativeLoadingAd(String unitId, String layoutName, int refreshInterval, boolean clickable) {
        // Builds the native loading ad through ZenAdManager on the stored activity.
        ZenAdManager.getInstance().createFbNativeLoadingAd(mActivity, unitId, layoutName, refreshInterval, clickable);
    }

    public static void initFbNativeAdManager(String[] fbNtvAdUnits) {
    }

    public static void downloadRecommendImages(String[] configArray) {
        // The whole config array is passed to the task's execute call.
        new ZenDownloadImageTask(mActivity, null).execute(configArray);
    }

    public static void getDownloadedRecommendImageIds(int[] ids, String[] urls, ArrayList<Integer> downloadedIds, ArrayList<String> missingUrls) {

        // Ids and urls are paired by index up to the shorter length, so with ids [5, 6, 7] and two
        // urls, id 7 is never checked. Results are appended to the caller's lists, which are not
        // cleared first.
        int size = Math.min(ids.length, urls.length);
        for (int i = 0; i < size; i++) {
            // The local file name is derived from the URL by ZenUtils.getMd5, and the path by
            // ZenUtils.getFilePath.
            String filename = ZenUtils.getMd5(urls[i]);
            String filePath = ZenUtils.getFilePath(mActivity, filename);
            File file = new File(filePath);
            if (file.exists()) {
                downloadedIds.add(ids[i]);
            } else {
                missingUrls.add(urls[i]);
            }
        }
    }

    public static void openUrl(String url) {
        // Any failure, such as no activity being able to handle ACTION_VIEW for the URL, is
        // printed and swallowed, and the caller is not told.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setIsReadyFrom(String from) {
        ZenAdManager.getInstance().setIsReadyFrom(from);
    }

    public static int getBannerAdHeightInPixels() {
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        // Converts the banner height from dp to pixels with the screen density, and the int cast
        // truncates: 33 dp at density 1.5 gives 49.5, which returns 49.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, ZenConstants.getBannerAdHeight(), metrics);
    }

    public static void checkIsDomainAvailable(final String fHost) {
        // DNS resolution runs on a new thread because network access on the main thread throws
        // NetworkOnMainThreadException. "Available" means only that the name resolved to an
        // address, not that the host answers. The result reaches native code on the GL thread and
        // is dropped if no listener is set.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean isAvailable;
                try {
                    InetAddress address = InetAddress.getByName(fHost);
                    ZenLog.print(TAG, "detect " + fHost + " is " + address.getHostAddress());
                    isAvailable = true;
                } catch (UnknownHostException e) {
                    e.printStackTrace();
                    ZenLog.print(TAG, "unkown host:" + fHost);
                    isAvailable = false;
                }
                final boolean fIsAvailable = isAvailable;
                AsyncRunOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        OnIsDomainAvailable(fHost, fIsAvailable);
                    }
                });
            }
        });
        thread.start();
    }

    public static boolean checkPackageInstalled(String packageName) {
        PackageInfo pi = null;
        try {
            // A lookup with flags 0 is enough, since only whether the package manager knows the
            // package matters. This needs mContext from Initialize.
            pi = mContext.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            ZenLog.print(TAG, "app was not found with packageName = " + packageName + "  " + 0);
        }

        // The log prints 1 for an installed package and 0 otherwise.
        ZenLog.print(TAG, "appId = " + packageName + "  " + (pi == null ? 0 : 1));

        return pi != null;
    }

    public static String getAndroidPhoneInfo() {
        // Joins brand and model with a hyphen: brand "acme" and model "X1" give "acme-X1".
        return Build.BRAND + "-" + Build.MODEL;
    }

    public static String getAndroidSystemVersion() {
        // Returns the user-visible release string reported by the system.
        return Build.VERSION.RELEASE;
    }

}
