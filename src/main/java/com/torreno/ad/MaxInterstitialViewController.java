/*
 * Adapts a MaxInterstitial ad to InterstitialViewControllerBase. cacheInterstitialImpl and
 * showImpl start a load and a show. The ad then reports back through the MaxInterstitial.Listener
 * callbacks, which pass each event on to the base's interstitial* hooks. The placement id is kept
 * in a field and handed to the ad on every load, not bound at construction. Each call into the ad
 * sits in a catch block, so a failure is printed instead of reaching the caller.
 */
package com.torreno.ad;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;

import com.brilano.ad.InterstitialViewManager;
import com.brilano.zensdk.ZenLog;

import io.lorvidor.ads.interstitial.MaxInterstitial;

public class MaxInterstitialViewController extends InterstitialViewControllerBase implements MaxInterstitial.Listener
{
    private static String TAG = "max";
    private String m_placementId = null;
    private MaxInterstitial m_interstitialAd = null;

    public
    MaxInterstitialViewController(Context context, String placementId, int delayToNextCache, int tryCacheTimes,
                                  InterstitialViewManager interstitialViewManager, boolean loadOnce)
    {
        super(delayToNextCache, tryCacheTimes, loadOnce, interstitialViewManager);

        m_placementId = placementId;
        try
        {
            // The context must be an Activity. If it is not, the cast throws and the exception is
            // printed. m_interstitialAd then stays null, so later load and show calls fail inside
            // their own catch blocks.
            m_interstitialAd = new MaxInterstitial((Activity) context);
            // Registers this object so the callbacks below receive the ad's events.
            m_interstitialAd.setListener(this);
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
            ZenLog.print ("Max", "load");
            // The placement id is supplied on each load. The outcome arrives later through
            // onInterstitialLoaded or onInterstitialFailedToLoad.
            m_interstitialAd.load(m_placementId);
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
            ZenLog.print ("Max", "show");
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

    @Override
    public void onInterstitialLoaded(MaxInterstitial interstitial) {
        ZenLog.print(TAG, "the max ad[" + getAdUnitId() + "] has been loaded");

        super.interstitialDidLoad();

    }

    @Override
    public void onInterstitialFailedToLoad(MaxInterstitial interstitial) {
        ZenLog.print(TAG, "the max ad[" + getAdUnitId() + "] load failed");

        super.interstitialFailedToLoad("max ad load failed");
    }

    @Override
    public void onInterstitialShown(MaxInterstitial interstitial) {
        ZenLog.print(TAG,"the max ad[" + getAdUnitId() + "] has been shown");
        super.interstitialShowSucceed();
    }

    @Override
    public void onInterstitialClicked(MaxInterstitial interstitial) {
        ZenLog.print(TAG,"the max ad[" + getAdUnitId() + "] has been clicked");
        super.interstitialDidClick();
    }

    @Override
    public void onInterstitialDismissed(MaxInterstitial interstitial) {
        // Both base hooks are called on dismissal: the dismiss hook first, then the close hook.
        super.interstitialDidDismiss();
        super.interstitialClosed();
    }

    @Override
    public void onInterstitialError(@NonNull MaxInterstitial interstitial) {
        // A non-loading error goes through interstitialFailedToLoad, the same hook
        // onInterstitialFailedToLoad uses, only with a different reason text.
        super.interstitialFailedToLoad("max ad load failed see error above");
        ZenLog.print(TAG,"the max ad[" + getAdUnitId() + "] InterstitialError but not loading error ,unknown");
    }

    @Override
    public void onInterstitialDidExpire(@NonNull MaxInterstitial interstitial) {
        // Expiry is only logged. No base hook is called, so nothing is passed on to the base when
        // a loaded ad stops being showable.
        ZenLog.print(TAG,"the max ad[" + getAdUnitId() + "] InterstitialDidExpire means a loaded interstitial ad is no longer eligible to be displayed");
    }

}
