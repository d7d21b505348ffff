/*
 * Keeps one process-wide registry of ad channels keyed by channel name, plus a list of eCPM
 * entries (value, unit id, partner), and uses both to choose which loaded ad unit to show.
 * Channels are registered once per name; lifecycle, consent, orientation and reload calls then go
 * to every non-null channel. eCPM entries come from a JSON string or are inserted one at a time by
 * descending value. showAdByEcpmsWithRTB walks that list in order against the union of every
 * channel's loaded units, shows the first match, and otherwise falls back to a random loaded unit.
 * Native methods report registrations and the chosen unit id to the native side.
 */
package com.brilano.ad;

import android.app.Activity;

import com.millennialmedia.AppInfo;
import com.millennialmedia.MMException;
import com.millennialmedia.MMSDK;
import com.millennialmedia.internal.utils.JSONUtils;
import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ZenAdManager {

    private static String TAG = "admanager";

    /**
     * Keyed by each channel's own name. Iteration follows HashMap order, not registration order,
     * and that affects every fan-out and pick below.
     */
    private Map<String, ZenSDKAdChannel> m_adChannels;

    /**
     * Last unit id picked by showAdByEcpms. It is null until a unit is shown and keeps its old
     * value when nothing is loaded.
     */
    private String m_unitIdOfAdShown;

    private boolean m_smallClickableAreaForFacebookNativeAd;

    private boolean m_reportTimeMatrics;
    private String m_isReadyFrom;

    /**
     * Guards setAolSiteId so the site id reaches the SDK at most once.
     */
    private boolean m_hasAolSiteIdBeenSet;
    private boolean m_ironSourceSdkInitialized;
    private boolean m_hasInMobiSiteIdBeenSet;

    private static ZenAdManager mInstance;

    /**
     * Its order is the show priority used by showAdByEcpmsWithRTB. Being a LinkedList, the indexed
     * get in insertRTBEcpmData walks from the head on each step.
     */
    private List<EcpmDataAdpter> mEcpmDataList;

    /**
     * Returns the live list itself, so a caller's changes alter the show priority directly.
     */
    public List<EcpmDataAdpter> getmEcpmDataList(){
        return mEcpmDataList;
    }

    /**
     * Returns false and leaves the list unchanged for a null adapter or an eCPM of zero or below.
     * Example: with values [5, 3], a new 4 is not below 5 but 3 is below 4, so it goes in at index
     * 1, giving [5, 4, 3].
     */
    public boolean insertRTBEcpmData(EcpmDataAdpter mEcpmDataAdapter) {
        if (mEcpmDataAdapter == null || mEcpmDataAdapter.getmEcpmValue() <= 0 ||
                mEcpmDataList == null) {
            return false;
        }

        // Inserts before the first entry with a strictly lower eCPM, so equal values keep arrival
        // order. If no such entry exists, including when the list is empty, it goes at the end.
        for (int i = 0; i < mEcpmDataList.size(); i++) {
            if (mEcpmDataList.get(i).getmEcpmValue() < mEcpmDataAdapter.getmEcpmValue()) {
                mEcpmDataList.add(i, mEcpmDataAdapter);
                return true;
            }
        }
        mEcpmDataList.add(mEcpmDataAdapter);
        return true;
    }

    /**
     * Removes only the first entry whose partner matches and then returns at once. Continuing the
     * for-each after the remove would raise ConcurrentModificationException. An unknown name
     * returns false.
     */
    public boolean removeRTBEcpmDataByChannelName(String channelName) {
        if (channelName == null || channelName.isEmpty()) {
            return false;
        }

        for (EcpmDataAdpter data : mEcpmDataList) {
            if (data.getmPartner().equals(channelName)) {
                return mEcpmDataList.remove(data);
            }
        }
        return false;
    }


    /**
     * Appends the parsed entries to the list without clearing it, and the boolean result of the
     * parse is dropped.
     */
    public void setmEcpmJsonString(String jsonString) {
        parseEcpmJsonString(jsonString);
    }
    /**
     * Returns the partner of the first entry with this unit id, or the empty string when none
     * matches.
     */
    private String checkChannelNameByUnitId(String unitId){
        for(EcpmDataAdpter mEcpmDataAdapter : mEcpmDataList){
            if(mEcpmDataAdapter.getmUnitId().equals(unitId))
                return mEcpmDataAdapter.getmPartner();
        }
        return  "";
    }

    /**
     * Returns the eCPM of the first entry with this unit id, or -1 when none matches.
     */
    private double checkChannelEcpmByUnitId(String unitId){
        for(EcpmDataAdpter mEcpmDataAdapter : mEcpmDataList){
            if(mEcpmDataAdapter.getmUnitId().equals(unitId))
                return mEcpmDataAdapter.getmEcpmValue();
        }
        return  -1;
    }

    /**
     * Rebuilds the full loaded-unit array from every channel on each call, so a caller looping
     * over the eCPM list pays that cost once per entry.
     */
    private boolean getAdIsLoadedByUnitId(String unitId){
        String[] mLoadUnitId = ZenAdManager.getInstance().getLoadedAdUnitIds();
        for(String mItemLoadUnitId : mLoadUnitId){
            if(unitId.equals(mItemLoadUnitId))
                return true;
        }
        return false;
    }

    /**
     * Counts loaded entries whose eCPM is above myRTbecpm and returns the count, or -1 once it
     * reaches index - 1. Example: index 3, entries 9, 7, 2 all loaded, myRTbecpm 5: pos becomes 1
     * after 9, then 2 after 7, and 2 >= 2 returns -1. With only 9 above 5, it returns 1. Entries
     * that are not currently loaded are skipped whatever their value.
     */
    public int getFacebookRTBinEcpmPos(double myRTbecpm,int index){
        try{
            int pos = 0;
            for(Iterator it = mEcpmDataList.iterator(); it.hasNext(); ){
                EcpmDataAdpter ite = (EcpmDataAdpter)it.next();
                if(!getAdIsLoadedByUnitId(ite.getmUnitId())) {
                    continue;
                }
                if (ite.getmEcpmValue() > myRTbecpm) {
                    if (++pos >= index - 1){
                        return -1;
                    }
                }
            }
            return pos;
        }catch(ConcurrentModificationException e){
            return -1;
        }
    }


    /**
     * Returns the unit ids in list order, which is the priority showAdByEcpmsWithRTB uses. An
     * empty list gives an empty array.
     */
    public String[] getOriginEcpmUnitId(){
        String[] mOriginUnitIdList = new String[mEcpmDataList.size()];
        int i = 0;
        for(Iterator it = mEcpmDataList.iterator(); it.hasNext(); ) {
            EcpmDataAdpter ite = (EcpmDataAdpter)it.next();
            mOriginUnitIdList[i] = ite.getmUnitId();
            i++;
        }
        return mOriginUnitIdList;
    }

    /**
     * Each "fullscreen" item is itself a JSON string parsed into an entry and appended without
     * sorting. Returns false when parsing fails part-way, leaving the entries read before the
     * failure in the list.
     */
    public boolean parseEcpmJsonString(String jsonString){
        // Null or empty input returns false without touching the list.
        if(jsonString == null || jsonString.equals(""))
            return false;
        try {
            JSONObject mTemp = new JSONObject(jsonString);
            String[] mArray = JSONUtils.getStringArray(mTemp, "fullscreen");
            for(String mItemString : mArray){
                JSONObject jo = new JSONObject(mItemString);
                // getDouble and getString throw JSONException for a missing key, which ends the
                // loop at that item.
                double mEcpm = jo.getDouble("ecpm");
                String mPartner = jo.getString("partner");
                String mUnit = jo.getString("unit");
                EcpmDataAdpter mEcpmData = new EcpmDataAdpter(mEcpm, mUnit, mPartner);
                mEcpmDataList.add(mEcpmData);
            }
        }catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Creates the manager on the first call; later calls return the same object, so all state here
     * is shared across the process.
     */
    public static ZenAdManager getInstance() {
        if (mInstance == null) {
            mInstance = new ZenAdManager();
        }
        return mInstance;
    }

    private ZenAdManager() {
        m_adChannels = new HashMap<>();
        m_unitIdOfAdShown = null;
        m_smallClickableAreaForFacebookNativeAd = true;
        m_reportTimeMatrics = false;
        m_isReadyFrom = "";
        m_hasAolSiteIdBeenSet = false;
        m_ironSourceSdkInitialized = false;
        m_hasInMobiSiteIdBeenSet = false;
        mEcpmDataList = new LinkedList<>();
    }

    /**
     * A second channel with a name that is already registered is logged and ignored. Only a new
     * channel is reported to the native side, together with its source id, cross-promote support
     * and enable flag.
     */
    public void registerAdChannel(ZenSDKAdChannel adChannel, int adSource, boolean enable) {
        String channelName = adChannel.getChannelName();
        ZenLog.print(TAG, "register ad channel \"" + channelName + "\".");
        if (!m_adChannels.containsKey(channelName)) {
            m_adChannels.put(adChannel.getChannelName(), adChannel);
            OnRegisterAdChannel(adChannel.getChannelName(), adSource,
                    adChannel.isCrossPromoteSupported(), enable);
        } else {
            ZenLog.print(TAG, "failed to register ad channel \"" + channelName
                    + "\", 'cause there has already exist one with such name");
        }
    }


    /**
     * Logs the name and returns null when it is unknown.
     */
    public ZenSDKAdChannel getAdChannel(String channelName) {
        if (!m_adChannels.containsKey(channelName)) {
            ZenLog.print(TAG, "ad channel \"" + channelName + "\" does not exist!");
            return null;
        } else {
            return m_adChannels.get(channelName);
        }
    }

    /**
     * Returns the first non-null channel with a ready ad, in HashMap order, so when several are
     * ready the winner is not tied to registration order. Returns null when none is ready.
     */
    public ZenSDKAdChannel trySelectAdReadyChannel() {
        ZenSDKAdChannel selectedChnl = null;
        for (ZenSDKAdChannel channel : m_adChannels.values()) {
            if (channel != null && channel.isAdReady()) {
                selectedChnl = channel;
                break;
            }
        }
        return selectedChnl;
    }

    public void loadAdInAllChannels() {
        for (Map.Entry entry : m_adChannels.entrySet()) {
            ZenLog.print(TAG, "load ad in channel \"" + entry.getKey() + "\"");
            if (entry.getValue() != null) {
                ((ZenSDKAdChannel) entry.getValue()).loadAd();
            } else {
                ZenLog.print(TAG, "failed to load ad in channel \"" + entry.getKey() + "\"");
            }
        }
    }

    public void onOrientationChanged() {
        for (Map.Entry entry : m_adChannels.entrySet()) {
            ZenLog.print(TAG, "change orientation in channel \"" + entry.getKey() + "\"");
            if (entry.getValue() != null) {
                ((ZenSDKAdChannel) entry.getValue()).onOrientationChanged();
            } else {
                ZenLog.print(TAG, "failed to change orientation in channel \"" + entry.getKey() + "\"");
            }
        }
    }

    /**
     * Calls onShowAdFailed(placement) on every registered channel. showAdByEcpms calls this after
     * each attempt, whether or not a unit was shown.
     */
    public void informChannelIfShowAdFailed(int placement) {
        for (ZenSDKAdChannel channel : m_adChannels.values()) {
            if (channel != null) {
                channel.onShowAdFailed(placement);
            }
        }
    }

    /**
     * If adShown names a registered channel, only that channel is told. Otherwise each channel
     * whose name contains "channel_" gets the failure along with the adShown value.
     */
    public void informChannelIfShowAdFailed(String adShown, int placement) {
        ZenSDKAdChannel adShownChannel = m_adChannels.get(adShown);
        if (adShownChannel != null) {
            adShownChannel.onShowAdFailed(adShown, placement);
        } else {
            for (Map.Entry<String, ZenSDKAdChannel> adChannel : m_adChannels.entrySet()) {
                if (adChannel.getKey().contains("channel_")) {
                    if (adChannel.getValue() != null) {
                        adChannel.getValue().onShowAdFailed(adShown, placement);
                    }
                }
            }
        }
    }

    /**
     * freshTime is passed through unchanged; each channel decides what counts as out of date.
     */
    public void reloadAllOutOfDateAds(int freshTime) {
        for (ZenSDKAdChannel channel : m_adChannels.values()) {
            if (channel != null) {
                ZenLog.print(TAG, "try reload out-of-date ads, channel: " + channel.getChannelName());
                channel.reloadOutOfDateAds(freshTime);
            }
        }
    }

    /**
     * Concatenates the keys of every channel's loaded-unit map, so a unit id loaded in two
     * channels appears twice.
     */
    public String[] getLoadedAdUnitIds() {
        ArrayList<String> loadedAdUnitIds = new ArrayList<String>();
        for (ZenSDKAdChannel channel : m_adChannels.values()) {
            if (channel != null) {
                for (String adUnit : channel.getLoadedAdUnits().keySet()) {
                    loadedAdUnitIds.add(adUnit);
                }
            }
        }

        String[] retVal = new String[loadedAdUnitIds.size()];
        for (int i = 0; i < loadedAdUnitIds.size(); i++) {
            retVal[i] = loadedAdUnitIds.get(i);
        }
        return retVal;
    }

    /**
     * Uses list order as priority. Entries added through insertRTBEcpmData are tried from highest
     * eCPM down, while entries from parseEcpmJsonString keep their JSON order.
     */
    public void showAdByEcpmsWithRTB(int placement){
        showAdByEcpms(getOriginEcpmUnitId(),placement);
    }

    /**
     * Merges the loaded units of all channels into one map, then shows the first id in
     * prioritySortedUnitIds that is present; ids not in the map are skipped. If nothing matches,
     * or in the sampled case, a random loaded unit is shown. When nothing is loaded, the not-ready
     * result is reported under the invalid channel name.
     */
    public void showAdByEcpms(String[] prioritySortedUnitIds, int placement) {
        Map<String, ZenShowAdProtocal> loadedAdUnits = new HashMap<>();
        for (ZenSDKAdChannel channel : m_adChannels.values()) {
            if (channel != null) {
                // When two channels hold the same unit id, the channel iterated later wins in the
                // merged map.
                loadedAdUnits.putAll(channel.getLoadedAdUnits());
            }
        }

        boolean triedAdUnitShown = false;
        // Values run from 0 to 99 and only 0 skips the priority walk, which is about 1 call in
        // 100.
        int samplingFrequence = (int) (Math.random() * 100);
        // In a small share of calls the priority order is skipped and a random loaded ad unit is shown.
        if (samplingFrequence > 0) {
            for (String unitId : prioritySortedUnitIds) {
                ZenShowAdProtocal adUnit = loadedAdUnits.get(unitId);
                if (adUnit != null) {
                    m_unitIdOfAdShown = unitId;

                    ZenLog.print("showAdByEcpms", "found the most valuable ad unit (id: " + m_unitIdOfAdShown + "), show it.");

                    // buglyLog runs only on this priority path, before the show call.
                    buglyLog(m_unitIdOfAdShown);
                    adUnit.doShowAd(placement);

                    triedAdUnitShown = true;
                    break;
                }
            }
        }

        // Both branches end by telling every channel that a show failed for this placement,
        // including after a unit was picked and shown.
        if (triedAdUnitShown) {
            informChannelIfShowAdFailed(placement);
        } else {
            // Gives an index in 0..size-1; for example, size 4 with a draw of 0.8 gives index 3.
            // Key order comes from the HashMap, so the pick ignores eCPM priority.
            int shownAdUnitIndex = (int) (loadedAdUnits.size() * Math.random());
            if (loadedAdUnits.size() != 0) {
                m_unitIdOfAdShown = (String) loadedAdUnits.keySet().toArray()[shownAdUnitIndex];
                ZenShowAdProtocal adUnit = loadedAdUnits.get(m_unitIdOfAdShown);

                ZenLog.print("showAdByEcpms", "didn't find the most valuable ad unit, pick up a random ad unit (id: " + m_unitIdOfAdShown + "), show it.");

                adUnit.doShowAd(placement);
            } else {
                // On this path m_unitIdOfAdShown keeps whatever value it had before.
                ZenSDKAdChannel.Notify_OnAdFinished(ZenConstants.getAdChannelNameInvalid(), placement, ZEN_AD_SHOW_RESULTS.ZEN_AD_NOT_READY);
                ZenInterstitialAdListener.onShowAdFailed(ZenConstants.getAdChannelNameInvalid(), placement);
            }
            informChannelIfShowAdFailed(placement);
        }
    }

    public String getUnitIdOfAdShown() {
        return m_unitIdOfAdShown;
    }

    public void onStart() {
        for (ZenSDKAdChannel channel : m_adChannels.values()) {
            if (channel != null) {
                channel.onStart();
            }
        }
    }

    public void onResume() {
        for (ZenSDKAdChannel channel : m_adChannels.values()) {
            if (channel != null) {
                channel.onResume();
            }
        }
    }

    public void onPause() {
        for (ZenSDKAdChannel channel : m_adChannels.values()) {
            if (channel != null) {
                channel.onPause();
            }
        }
    }

    public void onStop() {
        for (ZenSDKAdChannel channel : m_adChannels.values()) {
            if (channel != null) {
                channel.onStop();
            }
        }
    }

    public void onDestroy() {
        for (ZenSDKAdChannel channel : m_adChannels.values()) {
            if (channel != null) {
                channel.onDestroy();
            }
        }
    }

    public void onBackPressed() {
        for (ZenSDKAdChannel channel : m_adChannels.values()) {
            if (channel != null) {
                channel.onBackPressed();
            }
        }
    }

    public void createFbNativeLoadingAd(Activity activity, String afterLoadingUnitId,
                                        String unitId, int placement,
                                        boolean onlyIfAdOfLoadingPacementReady) {
    }

    public void destroyFbNativeLoadingAd() {
    }

    public void informFbNativeLoadingAdLoadingDone() {
    }

    public void setInMobiSiteId(Activity activity, String inMobiSiteId) {
    }

    public void setSmallClickableAreaForFacebookNativeAd(boolean isSmallClickableArea) {
        m_smallClickableAreaForFacebookNativeAd = isSmallClickableArea;
    }

    public boolean getSmallClickableAreaForFacebookNativeAd() {
        return m_smallClickableAreaForFacebookNativeAd;
    }

    public void setReportTimeMatrics(boolean rtm) {
        m_reportTimeMatrics = rtm;
    }

    /**
     * Draws again on every call, so two calls in a row can disagree. With a percentage of 10,
     * draws 0 to 9 out of 0..99 pass, about 1 in 10. A false flag always fails.
     */
    public boolean shouldReportTimeMatrics() {
        return m_reportTimeMatrics && (int) (Math.random() * 100) < ZenConstants.getPercentageReportAdTimeMatrics();
    }

    public void setIsReadyFrom(String is_from) {
        m_isReadyFrom = is_from;
    }

    public String getIsReadyFrom() {
        return m_isReadyFrom;
    }

    public void setAolSiteId(String aolSiteId) {
        // The flag is set before the SDK call, so later calls are ignored even if this one throws
        // MMException.
        if (m_hasAolSiteIdBeenSet) {
            return;
        } else {
            m_hasAolSiteIdBeenSet = true;
        }

        try {
            AppInfo appInfo = new AppInfo();
            appInfo.setSiteId(aolSiteId);
            MMSDK.setAppInfo(appInfo);
        } catch (MMException e) {
            e.printStackTrace();
        }
    }

    public void setIronSourceSdkInitialized() {
        m_ironSourceSdkInitialized = true;
    }

    public boolean ironSourceSdkInitialized() {
        return m_ironSourceSdkInitialized;
    }

    /**
     * Forwarded to each non-null channel and not stored here, so a channel registered afterwards
     * does not receive an earlier grant or revoke.
     */
    public void grantConsent() {
        for (ZenSDKAdChannel channel : m_adChannels.values()) {
            if (channel != null) {
                channel.grantConsent();
            }
        }
    }

    public void revokeConsent() {
        for (ZenSDKAdChannel channel : m_adChannels.values()) {
            if (channel != null) {
                channel.revokeConsent();
            }
        }
    }

    /**
     * Implemented natively; called once for each newly registered channel name.
     */
    private static native void OnRegisterAdChannel(String adchannel, int adsource,
                                                   boolean cross_promote, boolean enable);

    public static native boolean CanShowAdImmediately();

    private static native void buglyLog(String unitId);
}
