package com.torreno.adNew.rewardvideo;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.RewardedVideoAd;
import com.torreno.adNew.adDelegate.AdRvFacebookListener;
import com.torreno.adNew.util.AdLog;
import com.brilano.zensdk.ZenSDK;

/**
 * Facebook reward video item. Loading starts in the constructor, and each close or load error
 * leads back to the initial state so it can be cached again.
 */
public class AdRvItemFacebook extends AdRvItemBase {

	// Facebook reward video related.
	private RewardedVideoAd m_rewardVideo = null;

	// Milliseconds of the last cacheRewardVideo call, which a reset leaves for isReady's stuck-load check.
	private long m_cacheCallTimestamp = 0;


	public AdRvItemFacebook(Context context, String unitId, int priority, AdRvChannelFacebook channel, int delayToNextCache, int tryCacheTimes, int expireTime) {
		super(context, unitId, priority, channel, delayToNextCache, tryCacheTimes, expireTime);
		TAG = "Ad_Rv_Item_Facebook";
			
		// The listener must be attached before cacheRewardVideo below, or the first load's
		// callbacks would be missed.
		m_rewardVideo = new RewardedVideoAd(m_context, m_unitId);
		m_rewardVideo.setAdListener(new AdRvFacebookListener(this));

		cacheRewardVideo();
	}



	/**
	 * Besides answering, a poll more than 30000 ms after the last cache call (a reset does not
	 * count as one) while not ready, and not showing, schedules a reset and recache on the UI thread. Each such poll
	 * schedules another one, so repeated polls can queue several.
	 */
	@Override
	public boolean isReady() {
		boolean result = m_rewardVideo.isAdLoaded() && super.isReady();
		if(!result && m_adState != AdRvState.AD_RV_STATE_SHOWING){

			// if it is not ready for a very long time, we need re-cache this reward video.
			long millisSinceCacheCall = System.currentTimeMillis() - m_cacheCallTimestamp;
			// If it is longer than 30 seconds after cache and still not ready, we need to reset the state and try cache it again.
			if(millisSinceCacheCall > 30000){
				ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable(){

					@Override
					public void run() {
						resetAdState();
						cacheRewardVideo();
					}
					
				}, 1);
			}

		}

		AdLog.print(TAG, String.format("%s unit [%s] is %sready. This priority is %d. Current state is %s", getItemName(), this.m_unitId, (result)?"":"not ", this.m_priority, AdRvState.getStateDescription(m_adState)));

		return result;
	}


	@Override
	public boolean isLoadFailed() {
		// Failed only when back in the initial state and the try count has reached the configured
		// limit; with a limit of 0 any initial item counts as failed.
		return (this.isInitial() && m_currentTryCacheTimes >= m_tryCacheTimes);
	}

	@Override
	public void cacheRewardVideo() {
		m_cacheTimestamp = m_cacheCallTimestamp = System.currentTimeMillis();
		AdLog.print(TAG, String.format("%s unit [%s] cache reward video. Current state is %s", getItemName(), this.m_unitId, AdRvState.getStateDescription(m_adState)));

		// Only an initial item starts a load, so calls while loading, loaded or showing just
		// refresh the timestamp.
		if(m_adState == AdRvState.AD_RV_STATE_INITIAL){
			m_adState = AdRvState.AD_RV_STATE_LOADING;
			m_rewardVideo.loadAd();
			m_adRvChannel.onCacheStarted(this);
		}

	}

	@Override
	public void showRewardVideo() {
		AdLog.print(TAG, String.format("%s unit [%s] show reward video. Current state is %s", getItemName(), this.m_unitId, AdRvState.getStateDescription(m_adState)));
		if(m_rewardVideo != null && m_rewardVideo.isAdLoaded()){
			super.showRewardVideo();
			m_rewardVideo.show();
		}else{
			AdLog.print(TAG, String.format("Error! %s unit [%s] is not ready in show reward video.", getItemName(), this.m_unitId));
			resetAdState();
			m_adRvChannel.onAdFailedToDisplay(this);
		}

	}


	@Override
	public void onRewardedVideoClosed() {
		super.onRewardedVideoClosed();
		cacheRewardVideo();
	}



	@Override
	public void onRewardedVideoLoaded() {
		super.onRewardedVideoLoaded();
	}



	@Override
	public void onRewardedVideoOpened() {
		super.onRewardedVideoOpened();
	}


	/**
	 * Resetting before notifying the channel lets the channel cache this item again from its
	 * callback.
	 */
	public void onError(Ad ad, AdError error) {
		// This AD cached failed. 
		
		// let other channel to cache reward video.
		AdLog.print(TAG, String.format("%s unit [%s] load failed. The error is %s", getItemName(), this.m_unitId, error.getErrorMessage()));		
		resetAdState();
		m_adRvChannel.onRewardedVideoFailedToLoad(this);
	}


	/**
	 * No reward data reaches this method, so an empty name and zero amount are always reported.
	 */
	public void onRewardedVideoCompleted() {
		// The video has been fully watched; report the reward to the channel.

		String rewardName = "";
		int rewardAmount = 0;
		
		AdLog.print(TAG, String.format("%s unit [%s] has been closed. Current state is %s", getItemName(), this.m_unitId, AdRvState.getStateDescription(m_adState)));
		
		AdLog.print(TAG, String.format("%s unit [%s] data is rewardName = %s, rewardAmount = %d", getItemName(), this.m_unitId, rewardName, rewardAmount));
		m_adRvChannel.onRewardedVideoFinished(this, rewardName, rewardAmount);

	}

	@Override
	protected String getItemName() {
		return "Facebook";
	}


}
