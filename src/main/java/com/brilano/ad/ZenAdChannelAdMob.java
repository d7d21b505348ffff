/*
 * Adapts AdMob to the channel base class. Interstitial units become
 * AdmobInterstitialViewController instances inserted into the base class's interstitial manager by
 * priority. Banner units go to an AdMobBannerViewManager, which answers every banner call. The
 * Activity constructor also initializes the Mobile Ads SDK and mutes app ad audio; the slot
 * constructor does neither.
 */
package com.brilano.ad;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.MobileAds;
import com.torreno.ad.AdmobBannerViewController;
import com.torreno.ad.AdmobInterstitialViewController;
import com.torreno.ad.ZenInsertBannerControllerProtocol;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

public class ZenAdChannelAdMob extends ZenAdChannelBase implements ZenInsertBannerControllerProtocol {
    private AdMobBannerViewManager m_admobBannerViewManager;
    
    public ZenAdChannelAdMob(Activity activity) {
        // This constructor uses an empty slot name and turns loadOnce off.
        super("", ZenConstants.getAdChannelNameAdmob(), false);
        m_admobBannerViewManager = new AdMobBannerViewManager();
        MobileAds.initialize(activity);
        // Ads are muted and their volume set to zero right after initialization, before any unit
        // is inserted.
        MobileAds.setAppMuted(true);
        MobileAds.setAppVolume(0.0F);
    }
	public ZenAdChannelAdMob(String slotName, boolean loadOnce) {
        super(slotName, ZenConstants.getAdChannelNameAdmob(), loadOnce);
        m_admobBannerViewManager = new AdMobBannerViewManager();
	}
	
    @Override
    public void insertInterstitialController(Context context, String unitId, int interval, int cacheLimitation, int priority)
    {
        // Without the extra argument, debug mode is off.
        insertInterstitialController(context, unitId, interval, cacheLimitation, priority, false);
    }
    
    public void insertInterstitialController(Context context, String unitId, int interval, int cacheLimitation, int priority, boolean debugMode)
    {
        ZenLog.print(getChannelName(),
                "admob interstitial unit [" + unitId + "] (delayToNextCache [" + interval + 
                "], tryCacheTimes [" + cacheLimitation + "]) with the priority " + priority + " is inserted.");
        // The controller receives the base class's interstitial manager and the loadOnce value
        // chosen at construction, and is then inserted into that manager at the given priority.
        super.insertInterstitialViewManager(new AdmobInterstitialViewController(context, unitId, interval,
            cacheLimitation, super.getInterstitialViewManager(), debugMode, m_loadOnce), priority);
    }
    
	@Override
	public void insertBannerController(Activity activity, String unitId, int priority) {
        ZenLog.print(getChannelName(), "admob banner unit [" + unitId + "] with the priority " + priority + " is inserted.");
        // The controller is handed the banner manager as well as being inserted into it.
        AdmobBannerViewController controller = new AdmobBannerViewController(activity, unitId, m_admobBannerViewManager);
        m_admobBannerViewManager.insertItem(controller, priority);
	}
	
	@Override
	public String getInvalidAdUnitId() {
		return ZenConstants.getInvalidAdmobUnitId();
	}
	
	@Override
	public String getChannelName() {
		// The AdMob name goes through getChannelNameImpl, which builds the name this channel
		// reports.
		return getChannelNameImpl(ZenConstants.getAdChannelNameAdmob());
	}
	
	// banner interfaces
	@Override
    public boolean isBannerAdReady() {
		return m_admobBannerViewManager.isBannerAdReady();
	}

	@Override
    public void showBannerAd(boolean landscapeSupported, boolean portraitSupported) {
		m_admobBannerViewManager.showBanner(landscapeSupported, portraitSupported);
	}

	@Override
    public void hideBannerAd() {
		m_admobBannerViewManager.hideBanner();
	}

	@Override
    public void setBannerAnimationInterval(int interval) {
		m_admobBannerViewManager.setBannerAnimationInterval(interval);
	}

	@Override
    public void setBannerPosition(int position) {
		m_admobBannerViewManager.setBannerPosition(position);
	}

	@Override
    public int[] queryBannerAdStateByChannel() {
		return m_admobBannerViewManager.queryBannerAdStateByChannel();
	}
	
	@Override
    public void onOrientationChanged() {
		m_admobBannerViewManager.onOrientationChanged();
		// After the banner manager handles the new orientation, ads are reloaded through the base
		// class.
		reloadAd();
	}
}
