/*
 * Adapts the MoPub SDK to the ad channel base class for interstitials. The first call to
 * insertInterstitialController starts SDK initialization with that call's placement id. Every call
 * registers a MopubInterstitialViewController with the base class's view manager at the given
 * priority. loadAd and reloadAd do nothing until the init callback sets m_isInitFinished; that
 * callback then calls loadAd itself unless a load already went through. Consent changes reach
 * MoPub only after init, and each lifecycle callback is passed on to MoPub with the stored
 * activity.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;

import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;
import com.mopub.common.SdkInitializationListener;
import com.mopub.common.privacy.PersonalInfoManager;
import com.torreno.ad.MopubInterstitialViewController;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

public class ZenAdChannelMopub extends ZenAdChannelBase
{
    /**
     * Starts true and is cleared after the first insert, so initializeSdk runs once per instance
     * however many placements are inserted.
     */
    private boolean         m_isInsertFirstController;
    private Activity        m_activity;

    /**
     * Set only from the init callback; gates loadAd, reloadAd and forwarding consent to MoPub.
     */
    private boolean         m_isInitFinished;
    /**
     * Becomes true once a load or reload passes the init gate; the init callback reads it to skip
     * a second load.
     */
    private boolean         m_startToLoad;
    public ZenAdChannelMopub(Activity activity, String parameter)
    {
        super("", ZenConstants.getAdChannelNameMopub(),false);
        this.m_isInsertFirstController = true;
        this.m_activity = null;

        this.m_isInitFinished = false;
        this.m_startToLoad = false;
        
        m_activity = activity;
        return;
    }

    @Override
    public void insertInterstitialController(Context context, String placementId, int delayToNextCache, int tryCacheTimes, int priority)
    {
        ZenLog.print(getChannelName(), "Mopub placement [" + placementId + "] (delayToNextCache [" + delayToNextCache + "], tryCacheTimes [" + tryCacheTimes + "]) with the priority " + priority + " is inserted.");

        if (this.m_isInsertFirstController) {
            // init Mopub sdk on the first controller insertion
            ZenLog.print(getChannelName(), "Init Mopub SDK!");
            // Only the first placement id is given to the SDK configuration; later placements are
            // registered without initializing again.
            SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder(placementId).build();
            MoPub.initializeSdk(m_activity, sdkConfiguration, new SdkInitializationListener() {
                @Override
                public void onInitializationFinished() {
                  /* MoPub SDK initialized.
                     Start loading ads unless loading has already started. */
                  ZenLog.print(getChannelName(), "Init Mopub SDK Success!");
                  m_isInitFinished = true;

                  // Calls made before init returned early, so this is where ads first load if
                  // nothing else has started them.
                  if (m_startToLoad == false) {
                      loadAd();
                  }
                }
            });

            this.m_isInsertFirstController = false;
        }

        // Every controller shares the base class's view manager and m_loadOnce flag, and it is
        // added even while the SDK is still initializing.
        super.insertInterstitialViewManager(new MopubInterstitialViewController(context, placementId, delayToNextCache, tryCacheTimes, super.getInterstitialViewManager(), super.m_loadOnce), priority);
    }

    @Override
    public String getInvalidAdUnitId()
    {
        return ZenConstants.getInvalidAdUnitId();
    }

    @Override
    public String getChannelName()
    {
        return getChannelNameImpl(ZenConstants.getAdChannelNameMopub());
    }

    @Override
    public void loadAd()
    {
        ZenLog.print(getChannelName(), "loadAd in Mopub Channel");

        // A request made before init is dropped rather than queued; the init callback's own loadAd
        // covers it.
        if (m_isInitFinished == false) {
            ZenLog.print(getChannelName(), "Mopub SDK is not init");
            return;
        }
        ZenLog.print(getChannelName(), "start to loadAd in Mopub Channel");
        m_startToLoad = true;
        super.loadAd();
    }

    @Override
    public void reloadAd() {
        ZenLog.print(getChannelName(), "reloadAd in Mopub Channel");

        if (m_isInitFinished == false) {
            ZenLog.print(getChannelName(), "Mopub SDK is not init");
            return;
        }
        ZenLog.print(getChannelName(), "start to reloadAd in Mopub Channel");
        m_startToLoad = true;
        super.reloadAd();
    }

    @Override
    public void grantConsent() {
        super.grantConsent();
        PersonalInfoManager manager = MoPub.getPersonalInformationManager();
        // Before init only the base class records the change, and nothing in this class forwards
        // it to MoPub once init finishes.
        if (manager != null && m_isInitFinished) {
            ZenLog.print("Mopub", "grantConsent success!");
            manager.grantConsent();
        }
    }

    @Override
    public void revokeConsent() {
        super.revokeConsent();
        PersonalInfoManager manager = MoPub.getPersonalInformationManager();
        if (manager != null && m_isInitFinished) {
            ZenLog.print("Mopub", "revokeConsent success!");
            manager.revokeConsent();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Each lifecycle hook calls the base first, then MoPub with the activity given to the
        // constructor.
        MoPub.onStart(m_activity);
    }

    @Override
    public void onPause() {
        super.onPause();
        MoPub.onPause(m_activity);
    }

    @Override
    public void onStop() {
        super.onStop();
        MoPub.onStop(m_activity);
    }

    @Override
    public void onResume() {
        super.onResume();
        MoPub.onResume(m_activity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MoPub.onDestroy(m_activity);
    }
}
