/*
 * Adapts a MoPubInterstitial to InterstitialViewControllerBase. cacheInterstitialImpl and showImpl
 * start a load and a show. The ad's InterstitialAdListener callbacks are passed on to the base's
 * interstitial* hooks. The placement id is bound into the ad when it is built, and the field copy
 * is what getAdUnitId returns for log messages. Calls into the ad are wrapped so that failures are
 * printed, not thrown.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.zensdk.ZenLog;

public class MopubInterstitialViewController extends InterstitialViewControllerBase implements MoPubInterstitial.InterstitialAdListener
{
    private static String TAG = "mopub";
    private String m_placementId = null;
    private MoPubInterstitial m_interstitialAd = null;

    public
    MopubInterstitialViewController(Context context, String placementId, int delayToNextCache, int tryCacheTimes,
                                    InterstitialViewManager interstitialViewManager, boolean loadOnce)
    {
        super(delayToNextCache, tryCacheTimes, loadOnce, interstitialViewManager);

        m_placementId = placementId;
        try
        {
            // Requires an Activity context. A failed cast is printed and leaves m_interstitialAd
            // null, so load and show later fail inside their own catch blocks.
            m_interstitialAd = new MoPubInterstitial((Activity) context, placementId);
            m_interstitialAd.setInterstitialAdListener(this);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void
    cacheInterstitialImpl()
    {
        try
        {
            ZenLog.print ("Mopub", "load");
            // No id argument is needed because the ad already holds the placement id from
            // construction.
            m_interstitialAd.load();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public void
    showImpl()
    {
        try
        {
            ZenLog.print ("Mopub", "show");
            m_interstitialAd.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public String
    getAdUnitId()
    {
        return m_placementId;
    }

    public void onInterstitialLoaded(MoPubInterstitial interstitial)
    {
        ZenLog.print(TAG, "the mopub ad[" + getAdUnitId() + "] has been loaded");

        super.interstitialDidLoad();
    }

    public void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode)
    {
        ZenLog.print(TAG, "the mopub ad[" + getAdUnitId() + "] load failed");

        // The text of the MoPub error code becomes the failure reason handed to the base.
        super.interstitialFailedToLoad(errorCode.toString());
    }

    public void onInterstitialShown(MoPubInterstitial interstitial)
    {
        // Only logs. Unlike the load, click and dismiss callbacks, it notifies no base hook when
        // the ad is shown.
        ZenLog.print(TAG,"the mopub ad[" + getAdUnitId() + "] has been shown");
    }

    public void onInterstitialClicked(MoPubInterstitial interstitial)
    {
        ZenLog.print(TAG,"the mopub ad[" + getAdUnitId() + "] has been clicked");
        super.interstitialDidClick();
    }

    public void onInterstitialDismissed(MoPubInterstitial interstitial)
    {
        // Only the dismiss hook is called here; interstitialClosed is not.
        super.interstitialDidDismiss();
    }
}
