/*
 * Keeps the per-unit state shared by each network's reward-video item: the load and show state,
 * the retry counters the cache strategy uses, and timestamps from which expiry, load, show, click
 * and close durations are measured. Network items issue the real SDK calls and call into these
 * methods, which update state and report each event to the owning channel. Resetting returns a
 * unit to idle and clears its timestamps but keeps its retry count.
 */
package com.torreno.adNew.rewardvideo;

import android.content.Context;

import com.torreno.adNew.ZenRvAdListener;
import com.torreno.adNew.util.AdLog;

public class AdRvItemBase {

    /**
     * Network items replace this log tag in their constructors.
     */
    protected String TAG = "Ad_Rv_Item_Base";

    protected AdRvState m_adState = AdRvState.AD_RV_STATE_INITIAL;
    protected Context m_context = null;//init
    protected String m_unitId = null;//init
    protected int m_priority = 0;//init
    protected AdRvChannelBase m_adRvChannel = null;//init
    protected int m_currentTryCacheTimes = 0;
    private long m_endCacheTimestamp = 0;   // the ending timestamp of the ad is loading
    /**
     * Lifetime of a loaded ad in seconds; zero or a negative value disables expiry.
     */
    protected int m_expireTime = -1; //AdRvItemBase init

    public AdRvItemBase(Context context,
                        String unitId,
                        int priority,
                        AdRvChannelBase channel,
                        int delayToNextCache,
                        int tryCacheTimes,
                        int expireTime){

        m_context = context;
        m_unitId = unitId;
        m_priority = priority;
        m_adRvChannel = channel;
        m_delayToNextCache = delayToNextCache;
        m_tryCacheTimes = tryCacheTimes;
        m_expireTime = expireTime;
    }

    public boolean isInitial(){
        return m_adState == AdRvState.AD_RV_STATE_INITIAL;
    }

    public boolean isLoading(){
        return m_adState == AdRvState.AD_RV_STATE_LOADING;
    }

    /**
     * Returns true unless the loaded ad has expired; network items combine this with their own
     * state check, and an expired unit is reset to idle as a side effect.
     */
    public boolean isReady(){
        boolean result = true;
        if (isAdTimeOut()){
            result = false;
            //Re-init when ad time out
            resetAdState();
            AdLog.print(TAG,
                    String.format("%s unit [%s] is ad time out!",
                            getItemName(), m_unitId));
        }
        return result;
    }

    public boolean isAdTimeOut(){
        // Example: with an expiry of 3600 seconds, a READY unit cached 3,600,000 ms or more ago
        // has timed out; a reset unit has a zero cache time and never times out.
        int timeDiff = (int) (System.currentTimeMillis() - m_cacheTimestamp);

        return  (m_expireTime > 0) &&
                (m_cacheTimestamp > 0) &&
                (timeDiff >= m_expireTime * 1000) &&
                (m_adState == AdRvState.AD_RV_STATE_READY);
    }

    /**
     * The retry counter is kept, so a reset does not restore the unit's budget of load attempts.
     */
    public void resetAdState(){
        m_adState = AdRvState.AD_RV_STATE_INITIAL;
        m_cacheTimestamp = 0;
        m_adShowTimestamp = 0;
        m_endCacheTimestamp = 0;
    }

    /**
     * Failed means idle with all tries used; example: a limit of 3 and a count of 3 gives true,
     * while a loading unit never counts as failed. With a limit of 0, every idle unit counts as
     * failed.
     */
    public boolean isLoadFailed(){
        if(!isInitial()){
            return false;
        }

        return (m_currentTryCacheTimes >= m_tryCacheTimes);
    }

    public String getUnitId(){
        return m_unitId;
    }

    public int getPriority(){
        return m_priority;
    }

    //-----------------------
    //for cache retries
    protected int m_delayToNextCache;
    /**
     * Maximum load attempts before an idle unit counts as load failed.
     */
    protected int m_tryCacheTimes;

    public int getDelayToNextCache() {
        return m_delayToNextCache;
    }

    public int getTryCacheTimes() {
        return m_tryCacheTimes;
    }

    public int getCurrentTryCacheTimes() {
        return m_currentTryCacheTimes;
    }

    public void increaseCurrentTryCacheTimes() {
        ++m_currentTryCacheTimes;
    }

    public void resetCurrentTryCacheTimes() {
        m_currentTryCacheTimes = 0;
    }

    //---------------------
    //timestamp
    protected long m_cacheTimestamp = 0;
    /**
     * Set when the ad opens; close and click durations are measured from it.
     */
    protected long m_adShowTimestamp = 0;

    //-----------------------------

    //callback
    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    /**
     * Milliseconds since the last cacheRewardVideo call, read by the channel when the load
     * succeeds.
     */
    public int getLoadTime() {
        return (int)(System.currentTimeMillis() - m_cacheTimestamp);
    }

    //callback sequence : onRewardedVideoLoaded/onRewardedVideoFailedToLoad->onRewardedVideoOpened->onRewardedVideoClicked/onRewardedVideoFinished/onRewardedVideoClosed
    public void cacheRewardVideo(){
        m_cacheTimestamp = System.currentTimeMillis();
        AdLog.print(TAG,
                String.format("%s unit [%s] cache reward video. Current state is %s",
                        getItemName(), m_unitId, AdRvState.getStateDescription(m_adState)));
    }
    public void showRewardVideo(){
        AdLog.print(TAG,
                String.format("%s unit [%s] show reward video. Current state is %s",
                        getItemName(), m_unitId, AdRvState.getStateDescription(m_adState)));

        // The state becomes SHOWING whatever it was before, which stops the AdMob watchdog from
        // resetting a displayed ad.
        m_adState = AdRvState.AD_RV_STATE_SHOWING;
        // Time from the last load callback until this show, reported to the listener.
        int wholeLoadAdTime = (int)(System.currentTimeMillis() - m_endCacheTimestamp);
        ZenRvAdListener.callbackOnAdShow(getItemName(),m_unitId,wholeLoadAdTime);
    }
    public void onRewardedVideoLoaded() {
        AdLog.print(TAG,
                String.format("%s unit [%s] is Loaded.",getItemName(), m_unitId));

        // The load-end time is recorded even if the unit is no longer loading.
        m_endCacheTimestamp = System.currentTimeMillis();
        // Only a loading unit is promoted; a late load callback after a reset leaves the state
        // alone and is not reported to the channel.
        if(m_adState == AdRvState.AD_RV_STATE_LOADING){
            m_adState = AdRvState.AD_RV_STATE_READY;
            m_adRvChannel.onRewardedVideoLoaded(this);
        }
    }
    public void onRewardedVideoFailedToLoad(int errorCode) {
        AdLog.print(TAG,
                String.format("%s unit [%s] failed to load. The error is %d",
                        getItemName(), m_unitId, errorCode));
        // The unit is reset to idle before the channel hears of the failure, so the strategy's
        // delayed retry finds it idle and reloads it.
        resetAdState();
        m_adRvChannel.onRewardedVideoFailedToLoad(this);
    }
    public void onRewardedVideoOpened() {
        m_adShowTimestamp = System.currentTimeMillis();

        AdLog.print(TAG,
                String.format("%s unit [%s] is Opened.",getItemName(), m_unitId));
        m_adRvChannel.onRewardedVideoOpened(this);
    }
    public void onRewardedVideoClicked() {
        AdLog.print(TAG,
                String.format("%s unit [%s] is Clicked.",getItemName(), m_unitId));
        m_adRvChannel.onRewardedVideoClicked(this);
    }
    public void onRewardedVideoClosed() {
        AdLog.print(TAG,
                String.format("%s unit [%s] is Closed.",getItemName(), m_unitId));
        // The channel reads the close time before the reset clears the show timestamp, so this
        // order must be kept.
        m_adRvChannel.onRewardedVideoClosed(this);
        resetAdState();
    }
    /**
     * Milliseconds since the ad opened, taken when it closes.
     */
    public int getCloseTime() {
        return (int)(System.currentTimeMillis() - m_adShowTimestamp);
    }

    /**
     * Measured from the same open timestamp as the close time.
     */
    public int getClickTime() {
        return (int)(System.currentTimeMillis() - m_adShowTimestamp);
    }

    protected String getItemName(){
        return "Item_Rv_Base";
    }
}
