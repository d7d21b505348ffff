/*
 * Holds all items of one ad network in ascending priority order together with the cache strategy
 * that loads and retries them. Items report their lifecycle events to the channel, which forwards
 * load results and display events to the strategy and reports every event, tagged with the channel
 * name and unit ID, to ZenRvAdListener. Readiness queries scan the list from the front, so the
 * lowest priority value is preferred.
 */
package com.torreno.adNew.rewardvideo;

import com.torreno.adNew.ZenRvAdListener;
import com.brilano.zensdk.ZenConstants;

import java.util.ArrayList;

//each ad network is one channel -- Facebook & Admob
public class AdRvChannelBase {

    protected ArrayList<AdRvItemBase> m_adRvItemArray = new ArrayList<AdRvItemBase>();
    /**
     * The strategy is created with this channel during field initialization and walks
     * m_adRvItemArray through visitArrayAllItem.
     */
    protected AdRvCacheStrategyBase m_adRvCacheStrategy = new AdRvCacheWithConfigStrategy(this);

    /**
     * The base channel returns the invalid channel name from ZenConstants, and every listener
     * callback below is tagged with it.
     */
    public String getChannelName() {
        return ZenConstants.getAdChannelNameInvalid();
    }

    /**
     * Asking an item whether it is ready can reset an expired item, so this query may change item
     * state.
     */
    public boolean isAdReady(){
        for(AdRvItemBase item : m_adRvItemArray){
            if(item.isReady())
                return true;
        }
        return false;
    }

    /**
     * An empty channel counts as all failed; any loading, ready or showing item, or an idle item
     * with tries left, makes the result false.
     */
    public boolean isAllLoadFailed(){
        for(AdRvItemBase item : m_adRvItemArray){
            if(!item.isLoadFailed()){
                return false;
            }
        }

        return true;
    }

    //choose the first item that is ready
    public AdRvItemBase getReadyItemWithHighPriority(){
        for(AdRvItemBase item : m_adRvItemArray){
            if(item.isReady()) {
                return item;
            }
        }

        return null;
    }

    public void cacheAllRewardVideo(){
        m_adRvCacheStrategy.cacheRewardVideo();
    }

    //----------------------------
    //lifecycle callbacks

    public void onBackPressed() {

    }

    public void onDestroy() {

    }

    public void onPause() {

    }

    public void onResume() {

    }

    public void onStart() {

    }

    public void onStop() {

    }

    //----------------------------

    //inner callback
    public void onCacheStarted(AdRvItemBase item) {
        ZenRvAdListener.callbackRvTryLoad(getChannelName(), item.getUnitId());
    }

    public void onRewardedVideoOpened(AdRvItemBase item) {
        ZenRvAdListener.callbackRvBegin(getChannelName(), item.getUnitId());
    }

    public void onRewardedVideoClosed(AdRvItemBase item) {
        ZenRvAdListener.callbackRvEnd(getChannelName(), item.getUnitId(), item.getCloseTime());
    }

    public void onRewardedVideoLoaded(AdRvItemBase item) {
        // The strategy clears the item's try count before the listener hears of the success.
        m_adRvCacheStrategy.onCacheSucceeded(item);
        ZenRvAdListener.callbackRvLoadSucceeded(getChannelName(), item.getUnitId(), item.getLoadTime());
    }

    public void onRewardedVideoFailedToLoad(AdRvItemBase item) {
        // The item has already reset itself to idle, which lets the strategy's delayed retry
        // reload it.
        m_adRvCacheStrategy.onCacheFailed(item);
        ZenRvAdListener.callbackRvLoadFailed(getChannelName(), item.getUnitId());
    }

    public void onRewardedVideoClicked(AdRvItemBase item) {
        ZenRvAdListener.callbackRvClicked(getChannelName(), item.getUnitId(), item.getClickTime());
    }

    /**
     * The reward name and amount are accepted but not forwarded to the listener.
     */
    public void onRewardedVideoFinished(AdRvItemBase item, String rewardName, int rewardAmount) {
        m_adRvCacheStrategy.onAdDisplayed(item);
        ZenRvAdListener.callbackRvFinished(getChannelName(), item.getUnitId());
    }

    public void onRewardedVideoFinishedWithoutFulView(AdRvItemBase item) {
        m_adRvCacheStrategy.onAdDisplayed(item);
        ZenRvAdListener.callbackRvFinishedWithoutFulView();
    }

    public void onAdFailedToDisplay(AdRvItemBase item) {
        m_adRvCacheStrategy.onAdFailedToDisplay(item);
    }

    //---------------------------
    public int[] getUnitIdsLoaded(){
        // One flag per item in priority order, 1 for ready and 0 otherwise; like isAdReady, it can
        // reset expired items.
        int[] unitIdsLoaded = new int[m_adRvItemArray.size()];
        for(int i=0;i<m_adRvItemArray.size();i++){
            unitIdsLoaded[i] = m_adRvItemArray.get(i).isReady() ? 1 : 0;
        }
        return unitIdsLoaded;
    }

    /**
     * Keeps the items in priority order (lower value first, equal values in insertion order) and
     * returns where the item went.
     */
    protected int insertByPriority(AdRvItemBase item){
        // Example: priorities [1, 2, 2, 5] and a new item of priority 2: the loop passes every
        // value up to 2 and stops at index 3, giving [1, 2, 2, new, 5] and returning 3.
        int i = 0;
        while (i < m_adRvItemArray.size() && m_adRvItemArray.get(i).getPriority() <= item.getPriority()) {
            ++i;
        }
        m_adRvItemArray.add(i, item);
        return i;
    }

    public void visitArrayAllItem(AdRvItemVisitor visitor){
        // A null visitor is ignored rather than failing.
        if(visitor == null){
            return;
        }
        for(AdRvItemBase item : m_adRvItemArray){
            visitor.visitItem(item);
        }
    }
}
