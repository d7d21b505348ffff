/*
 * Builds reward-video channels and their items from configs, keeping at most one channel per ad
 * network for AdMob and Facebook. The first config for a network creates that channel and returns
 * it; every config, first or later, then inserts an item into the network's channel. Only the
 * first call per network returns a channel, so callers must keep that first result.
 */
package com.torreno.adNew.adFactory;

import android.app.Activity;

import com.torreno.adNew.rewardvideo.AdRvChannelAdmob;
import com.torreno.adNew.rewardvideo.AdRvChannelBase;
import com.torreno.adNew.rewardvideo.AdRvChannelFacebook;
import com.torreno.adNew.rewardvideo.AdRvItemConfig;
import com.torreno.adNew.util.AdLog;

//A factory to create rv channel, item
public class AdRvFactory {
    //main
    private final String TAG = "Ad_Rv_Factory";
    /**
     * Created lazily on the first getInstance call, with no locking.
     */
    private static AdRvFactory mInstance = null;

    public static AdRvFactory getInstance(){
        if (mInstance == null){
            mInstance = new AdRvFactory();
        }
        return mInstance;
    }

    private AdRvFactory(){

    }
    //------------------------------

    //sub channel factory
    private boolean hasAdmobAd = false;
    private boolean hasFacebookAd = false;
    private boolean hasApplovinAd = false;
    private boolean hasIronsourceAd = false;
    private boolean hasAdcolonyAd = false;

    private AdRvChannelAdmob channelAdmob = null;
    private AdRvChannelFacebook channelFacebook = null;

    /**
     * Returns the new channel only on the first config for its network; later configs for the same
     * network return null but still add their item to the existing channel. A partner other than
     * AdMob or Facebook gets no channel and no item, and null is returned.
     */
    public AdRvChannelBase createRvChannelAndItem(Activity activity, AdRvItemConfig config){
        AdRvChannelBase result = null;

        //get partner
        switch (config.getConfigPartner()){
            case AD_PARTNER_ADMOB:
                AdLog.print(TAG, "Create Admob rv Channel");
                // The flag ensures a second AdMob config reuses the channel created by the first.
                if (!hasAdmobAd){
                    hasAdmobAd = true;
                    channelAdmob = new AdRvChannelAdmob();
                    result = channelAdmob;
                }
                // Runs for every AdMob config, so each one adds an item to the same channel.
                if (channelAdmob != null){
                    AdLog.print(TAG, "Insert Admob rv Item");
                    channelAdmob.insertAdRvItem(activity,config);
                }
                break;
            case AD_PARTNER_FACEBOOK:
                AdLog.print(TAG, "Create Facebook rv Channel");
                if (!hasFacebookAd){
                    hasFacebookAd = true;
                    channelFacebook = new AdRvChannelFacebook();
                    result = channelFacebook;
                }
                if (channelFacebook != null){
                    AdLog.print(TAG, "Insert Facebook rv Item");
                    channelFacebook.insertAdRvItem(activity,config);
                }
                break;
        }

        return result;
    }
}
