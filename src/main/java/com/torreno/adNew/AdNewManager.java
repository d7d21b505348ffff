/*
 * Keeps one process-wide manager for rewarded-video ads. initAdConfigs sets up AdUtils, the log
 * switch and the Mobile Ads SDK. initAdRvManager parses a JSON array into item configs and asks
 * AdRvFactory for one channel per config. Loading, readiness, showing and the activity lifecycle
 * methods then act on every stored channel. If initAdRvManager has not run, the channel list is
 * empty and those calls find nothing to act on. Failures are printed rather than thrown.
 */
package com.torreno.adNew;

import android.app.Activity;

import com.google.android.gms.ads.MobileAds;
import com.torreno.adNew.adFactory.AdRvFactory;
import com.torreno.adNew.rewardvideo.AdRvChannelBase;
import com.torreno.adNew.rewardvideo.AdRvItemBase;
import com.torreno.adNew.rewardvideo.AdRvItemConfig;
import com.torreno.adNew.util.AdLog;
import com.torreno.adNew.util.AdUtils;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdNewManager {

    private static AdNewManager mInstance = null;

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static AdNewManager getInstance() {
        if (mInstance == null)
            mInstance = new AdNewManager();

        return mInstance;
    }

    private final String TAG = "Ad_New_Manager";
    private AdNewManager() {}

    /**
     * Both lists only grow. initAdRvConfigs appends configs and initAdRvItems appends channels,
     * and nothing here removes entries.
     */
    private ArrayList<AdRvChannelBase>  m_adRvChannelArray = new ArrayList<>();
    private ArrayList<AdRvItemConfig>   m_adRvItemConfigsArray = new ArrayList<>();

    private Activity mActivity = null;

    public void initAdConfigs(Activity activity, String jsonstr){
        try{
            mActivity = activity;
            AdUtils.initAdUtils(mActivity);
            // Sandbox mode turns AdLog output on; any other mode turns it off.
            if (AdUtils.isInSandBoxMode()) {
                AdLog.enableShowLog();
            } else {
                AdLog.disableShowLog();
            }

            final JSONObject jobject = new JSONObject(jsonstr);
            // getString throws JSONException when the key is absent. That skips MobileAds
            // initialization and goes to the catch below.
            String admobAppId = jobject.getString("admobAppId");
            if (admobAppId != null) {
                MobileAds.initialize(mActivity, admobAppId);
            }
        } catch (JSONException e) {
            AdLog.print(TAG, "Error! Ad Configs initialize failed!");
            e.printStackTrace();
        }
    }
    public void initAdRvManager(Activity activity, String strJsonConfig){
        AdLog.print(TAG, "Start to initialize rv configs!");
        AdLog.print(TAG, "rv config Json is " + strJsonConfig);
        mActivity = activity;

        // Each call appends to the existing lists, and initAdRvItems then walks the whole config
        // list, including configs from earlier calls.
        initAdRvConfigs(strJsonConfig);
        try {
            // Channels are built only when at least one config was accepted.
            if (m_adRvItemConfigsArray.size() > 0){
                AdLog.print(TAG, "Load rv configs success! Config size is " + m_adRvItemConfigsArray.size());
                initAdRvItems();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void initAdRvConfigs(String strJsonConfig){
        try {
            JSONArray objectArray = new JSONArray(strJsonConfig);

            AdLog.print(TAG, "initAdRvConfigs and current object number is " + objectArray.length());
            // An element that is not a JSON object throws and ends the loop. Configs accepted
            // before it stay in the list.
            for(int index = 0; index < objectArray.length(); ++index){
                AdLog.print(TAG, "create one rv item config!!");
                final JSONObject object = objectArray.getJSONObject(index);
                AdRvItemConfig adRvConfig = new AdRvItemConfig();
                // A config whose initConfig returns false is dropped.
                if(adRvConfig.initConfig(object)){
                    m_adRvItemConfigsArray.add(adRvConfig);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initAdRvItems(){
        for(AdRvItemConfig adRvItemConfig : m_adRvItemConfigsArray) {
            AdRvChannelBase adRvChannel = AdRvFactory.getInstance().createRvChannelAndItem(mActivity, adRvItemConfig);
            // The factory may return null for a config, and then no channel is kept for it.
            if (adRvChannel != null){
                m_adRvChannelArray.add(adRvChannel);
            }
        }
    }

    public void loadRvAdInAllChannels(){
        try {
            for (AdRvChannelBase every : m_adRvChannelArray){
                every.cacheAllRewardVideo();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isRvAdReady(){
        try {
            for (AdRvChannelBase every : m_adRvChannelArray){
                // Returns true at the first channel that reports a ready ad. An exception from any
                // channel makes the result false.
                if (every.isAdReady())
                    return true;
            }
            return false;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    public void showRewardVideo(){
        AdRvItemBase needShowRvAdItem = null;
        try {
            Random random = new Random();
            for (AdRvChannelBase every : m_adRvChannelArray){
                AdRvItemBase item = every.getReadyItemWithHighPriority();
                // Each channel offers its highest-priority ready item, or null, and a lower
                // priority number wins. An equal priority replaces the current choice when
                // nextInt(10) gives 0 to 4, a 50% chance. While nothing is chosen yet, any item is
                // taken, even null. Example with channels yielding 2, null, 1: 2 is taken, null is
                // skipped, and 1 < 2 replaces it.
                if (needShowRvAdItem == null || (item != null && item.getPriority() < needShowRvAdItem.getPriority()) ||
                        (needShowRvAdItem != null && item != null && item.getPriority() == needShowRvAdItem.getPriority() && random.nextInt(10) < 5)){
                    needShowRvAdItem = item;
                }
            }
            if (needShowRvAdItem != null){
                needShowRvAdItem.showRewardVideo();
            }else {
                // When no channel has a ready item, a show request starts a load in every channel
                // instead.
                loadRvAdInAllChannels();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onPause(){
        try {
            // One try block wraps the whole loop, so an exception from one channel skips the
            // channels after it. The same holds for the lifecycle methods below.
            for (AdRvChannelBase every : m_adRvChannelArray)
                every.onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onResume(){
        try {
            for (AdRvChannelBase every : m_adRvChannelArray) {
                every.onResume();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStart(){
        try {
            for (AdRvChannelBase every : m_adRvChannelArray)
                every.onStart();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onStop(){
        try {
            for (AdRvChannelBase every : m_adRvChannelArray)
                every.onStop();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onDestroy(){
        try {
            for (AdRvChannelBase every : m_adRvChannelArray)
                every.onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onBackPressed(){
        try {
            for (AdRvChannelBase every : m_adRvChannelArray)
                every.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
