/*
 * Groups AdMob, Facebook and AOL-with-floors sub-channels under one zone id and presents them as a
 * single channel. The constructor parses a JSON parameter, builds each sub-channel and inserts its
 * interstitial controllers. It places each sub-channel into a list sorted by descending channel
 * priority, and initAdChannels copies that order into m_adChannels. showAd and isAdReady walk that
 * list in order, showAdWhenReady picks a channel at random, and load, reload, failure and
 * out-of-date notices go to every sub-channel. Banner calls are no-ops and cross-promotion always
 * reports failure.
 */
package com.brilano.ad;

import android.app.Activity;
import android.util.Pair;

import com.torreno.ad.ZenInterstitialAdListener;
import com.torreno.ad.ZenShowAdProtocal;
import com.brilano.types.ZEN_AD_SHOW_RESULTS;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZenAdChannelSlot extends ZenSDKAdChannel implements ZenShowAdProtocal
{
    private Activity                            m_activity;
    /**
     * Sub-channels in descending channel priority; showAd relies on this order.
     */
    private ArrayList<ZenSDKAdChannel>          m_adChannels;
    private final String                        m_channelName;

    public ZenAdChannelSlot(Activity activity, String zoneId, String parameter)
    {
        this.m_activity = null;
        this.m_adChannels = new ArrayList<>();

        this.m_activity = activity;
        // The zone id serves as this channel's name and is passed to each sub-channel built below.
        this.m_channelName = zoneId;

        ArrayList<Pair<ZenSDKAdChannel, Integer>> adChannels = new ArrayList<>();
        try
        {
            // A malformed parameter string, or a missing "admob", "facebook" or "aol_with_floors"
            // object, aborts the rest of parsing; channels added before it are still kept.
            JSONObject param = new JSONObject(parameter);

            // loadOnce is optional and defaults to false; it is handed to every sub-channel's
            // constructor.
            boolean loadOnce = false;
            try
            {
                loadOnce = param.getBoolean("loadOnce");
            }
            catch (JSONException exception)
            {
                exception.printStackTrace();
            }


            JSONObject admob = param.getJSONObject("admob");
            // Each channel priority falls back to its default (100, 99, 98) when the "priority"
            // object or its key is missing, so by default the order is AdMob, Facebook, AOL.
            int admobPriority = 100;
            try
            {
                JSONObject priority = param.getJSONObject("priority");
                admobPriority = priority.getInt("admob");
            }
            catch (JSONException exception)
            {
                exception.printStackTrace();
            }
            addAdChannelAdmob(adChannels, admob, admobPriority, loadOnce);

            JSONObject facebook = param.getJSONObject("facebook");
            int facebookPriority = 99;
            try
            {
                JSONObject priority = param.getJSONObject("priority");
                facebookPriority = priority.getInt("facebook");
            }
            catch (JSONException exception)
            {
                exception.printStackTrace();
            }
            addAdChannelFacebook(adChannels, facebook, facebookPriority, loadOnce);

            JSONObject aolWithFloors = param.getJSONObject("aol_with_floors");
            int aolWithFloorsPriority = 98;
            try
            {
                JSONObject priority = param.getJSONObject("priority");
                aolWithFloorsPriority = priority.getInt("aol_with_floors");
            }
            catch (JSONException exception)
            {
                exception.printStackTrace();
            }
            addAdChannelAolWithFloors(adChannels, aolWithFloors, aolWithFloorsPriority, loadOnce);
        }
        catch (JSONException exception)
        {
            exception.printStackTrace();
        }
        // Runs even when parsing stopped part-way, so any channels already added are still used.
        initAdChannels(adChannels);

        return;
    }

    /**
     * Drops the priorities and keeps only the order already set by addAdChannel.
     */
    private void initAdChannels(ArrayList<Pair<ZenSDKAdChannel, Integer>> adChannels)
    {
        for (Pair<ZenSDKAdChannel, Integer> adChannel : adChannels)
        {
            this.m_adChannels.add(adChannel.first);
        }

        return;
    }

    /**
     * Reads an object mapping id to integer priority and returns the ids sorted by descending
     * priority with an insertion sort; entries whose value is not an int are skipped. Equal
     * priorities keep arrival order, because the scan passes every entry whose priority is >= the
     * new one. Example: a=5, b=9, c=5 arriving in that order gives [a], then [b, a], then [b, a,
     * c].
     */
    private ArrayList<String> getAdIds(JSONObject adIds)
    {
        ArrayList<Pair<String, Integer>> priorityAdIds = new ArrayList<>();

        for (Iterator<String> it = adIds.keys(); it.hasNext(); /* nothing */)
        {
            String adId = it.next();

            int priority;
            try
            {
                priority = adIds.getInt(adId);
            }
            catch (JSONException exception)
            {
                exception.printStackTrace();
                continue;
            }

            int idx = 0;
            for (; idx < priorityAdIds.size(); ++idx)
            {
                if (priorityAdIds.get(idx).second >= priority)
                {
                    continue;
                }

                break;
            }

            priorityAdIds.add(idx, new Pair<>(adId, priority));
        }

        ArrayList<String> ali_adIds = new ArrayList<>();
        for (Pair<String, Integer> priorityAdId : priorityAdIds)
        {
            ali_adIds.add(priorityAdId.first);
        }

        return ali_adIds;
    }

    /**
     * Keeps the array order; an entry that getString rejects is skipped, so the result can be
     * shorter than the array.
     */
    private ArrayList<String> getAdIds(JSONArray adIds)
    {
        ArrayList<String> ali_adIds = new ArrayList<>();

        for (int idx = 0; idx < adIds.length(); ++idx)
        {
            try
            {
                ali_adIds.add(adIds.getString(idx));
            }
            catch (JSONException exception)
            {
                exception.printStackTrace();
            }
        }

        return ali_adIds;
    }

    /**
     * Takes "interval" from each androidParams entry by position and pads with the default up to
     * adCount, so index idx lines up with the idx-th ad id. An entry without an int interval is
     * skipped, which shifts later values one place earlier. Example: two ids and [{"interval":30}]
     * give [30, default]; entries beyond adCount are kept but never read.
     */
    private ArrayList<Integer> getAdDelaysToNextCache(JSONArray androidParams, int adCount)
    {
        ArrayList<Integer> delaysToNextCache = new ArrayList<>();

        for (int idx = 0; idx < androidParams.length(); ++idx)
        {
            try
            {
                JSONObject androidParams_g = androidParams.getJSONObject(idx);
                delaysToNextCache.add(androidParams_g.getInt("interval"));
            }
            catch (JSONException exception)
            {
                exception.printStackTrace();
            }
        }

        if (adCount > delaysToNextCache.size())
        {
            for (int idx = delaysToNextCache.size(); idx < adCount; ++idx)
            {
                delaysToNextCache.add(ZenConstants.getDefaultValueDelayToNextCache());
            }
        }

        return delaysToNextCache;
    }

    /**
     * Same positional scheme as getAdDelaysToNextCache, using each entry's "count" and padding
     * with the default try-cache times.
     */
    private ArrayList<Integer> getAdTryCacheTimes(JSONArray androidParams, int adCount)
    {
        ArrayList<Integer> tryCacheTimes = new ArrayList<>();

        for (int idx = 0; idx < androidParams.length(); ++idx)
        {
            try
            {
                JSONObject androidParams_g = androidParams.getJSONObject(idx);
                tryCacheTimes.add(androidParams_g.getInt("count"));
            }
            catch (JSONException exception)
            {
                exception.printStackTrace();
            }
        }

        if (adCount > tryCacheTimes.size())
        {
            for (int idx = tryCacheTimes.size(); idx < adCount; ++idx)
            {
                tryCacheTimes.add(ZenConstants.getDefaultValueTryCacheTimes());
            }
        }

        return tryCacheTimes;
    }

    private void addAdChannelAdmob(ArrayList<Pair<ZenSDKAdChannel, Integer>> adChannels, JSONObject admob, int priority, boolean loadOnce)
    {
        ZenAdChannelAdMob adChannelAdmob = new ZenAdChannelAdMob(this.m_channelName, loadOnce);

        addAdChannelBase(adChannels, adChannelAdmob, admob, priority);

        return;
    }

    private void addAdChannelFacebook(ArrayList<Pair<ZenSDKAdChannel, Integer>> adChannels, JSONObject facebook, int priority, boolean loadOnce)
    {
        ZenAdChannelFacebook adChannelFacebook = new ZenAdChannelFacebook(this.m_channelName, loadOnce);

        addAdChannelBase(adChannels, adChannelFacebook, facebook, priority);

        return;
    }

    private void addAdChannelAolWithFloors(ArrayList<Pair<ZenSDKAdChannel, Integer>> adChannels, JSONObject aolWithFloors, int priority, boolean loadOnce)
    {
        // The AOL channel cannot be built without a site id, so a missing "android" object or
        // "siteId" leaves it out of the slot; a plain "android" array, which addAdChannelBase
        // would accept, also fails here.
        String siteId;
        try
        {
            JSONObject aolWithFloors_g = aolWithFloors.getJSONObject("android");
            siteId = aolWithFloors_g.getString("siteId");
        }
        catch (JSONException exception)
        {
            exception.printStackTrace();
            ZenLog.print(getChannelName(), "the site id of the aol ad is not configured correctly.");
            return;
        }
        ZenAdChannelAolWithFloors adChannelAolWithFloors = new ZenAdChannelAolWithFloors(siteId, this.m_channelName, loadOnce);

        addAdChannelBase(adChannels, adChannelAolWithFloors, aolWithFloors, priority);

        return;
    }

    private void addAdChannelBase(ArrayList<Pair<ZenSDKAdChannel, Integer>> adChannels, ZenAdChannelBase adChannel, JSONObject params, int priority)
    {
        // "android" is either an object holding a "placementIds" array, an object of id -> priority, or a plain array of ids
        ArrayList<String> adIds;
        // The object form with "placementIds" is tried first. If "android" is an object without
        // that array, the object itself is read as id to priority, and only when "android" is not
        // an object is it read as an array. If none of these works, the channel is not added.
        try
        {
            JSONObject android = params.getJSONObject("android");

            try
            {
                JSONArray placementIds = android.getJSONArray("placementIds");
                adIds = getAdIds(placementIds);
            }
            catch (JSONException exception)
            {
                adIds = getAdIds(android);
            }
        }
        catch (JSONException exception)
        {
            try
            {
                JSONArray adIds_array = params.getJSONArray("android");
                adIds = getAdIds(adIds_array);
            }
            catch (JSONException exception2)
            {
                exception2.printStackTrace();
                return;
            }
        }

        try
        {
            // cacheStrategy defaults to 4 when absent, but "androidParams" is required: without it
            // the channel is dropped even though ids were found.
            int cacheStrategy = 4;
            try
            {
                cacheStrategy = params.getInt("cacheStrategy");
            }
            catch (JSONException exception)
            {
                exception.printStackTrace();
            }

            JSONArray androidParams = params.getJSONArray("androidParams");
            // Both lists are padded to adIds.size(), so get(idx) below cannot run past their end.
            ArrayList<Integer> delaysToNextCache = getAdDelaysToNextCache(androidParams, adIds.size());
            ArrayList<Integer> tryCacheTimes = getAdTryCacheTimes(androidParams, adIds.size());

            int activePriority = 0;
            adChannel.setInterstitialAdCacheStrategy(cacheStrategy);
            // Inserts ids from last to first while activePriority rises, so the last id gets 0 and
            // the first gets adIds.size() - 1. With ids [x, y, z], z gets 0, y gets 1 and x gets
            // 2.
            for (int idx = adIds.size() - 1; idx >= 0; --idx)
            {
                adChannel.insertInterstitialController(this.m_activity, adIds.get(idx), delaysToNextCache.get(idx), tryCacheTimes.get(idx), activePriority);

                ++activePriority;
            }
        }
        catch (JSONException exception)
        {
            exception.printStackTrace();
            return;
        }

        // Only reached when both the ids and androidParams were read.
        addAdChannel(adChannels, adChannel, priority);
    }

    /**
     * Same descending insertion sort as getAdIds(JSONObject): a new channel goes after every
     * channel whose priority is >= its own, so equal priorities keep insertion order.
     */
    private void addAdChannel(ArrayList<Pair<ZenSDKAdChannel, Integer>> adChannels, ZenSDKAdChannel adChannel, int priority)
    {
        String name = adChannel.getChannelName();

        ZenLog.print(getChannelName(), "add ad channel \"" + name + "\" to " + getChannelName() + ".");

        int idx = 0;
        for (; idx < adChannels.size(); ++idx)
        {
            if (adChannels.get(idx).second >= priority)
            {
                continue;
            }

            break;
        }

        adChannels.add(idx, new Pair<ZenSDKAdChannel, Integer>(adChannel, priority));

        return;
    }

    @Override
    public void doShowAd(int flag)
    {
        this.showAd(flag);
    }

    @Override
    public String getChannelName()
    {
        return m_channelName;
    }

    @Override
    public boolean isAdReady()
    {
        // True as soon as any sub-channel has an ad ready, checked in priority order.
        for (ZenSDKAdChannel adChannel : m_adChannels)
        {
            if (adChannel.isAdReady())
            {
                return true;
            }
        }

        return false;
    }

    @Override
    public void showAd(int flag)
    {
        // Shows from the first ready channel in priority order; if none is ready, nothing is shown
        // and no failure is reported.
        for (ZenSDKAdChannel adChannel : m_adChannels)
        {
            if (adChannel.isAdReady())
            {
                adChannel.showAd(flag);
                break;
            }
        }

        return;
    }

    @Override
    public void showAdWhenReady(int flag)
    {
        // Picks a channel at random regardless of priority. Math.random() is below 1, so idx <
        // size; a slot with no channels has nothing to show.
        if (m_adChannels.isEmpty())
        {
            return;
        }
        int idx = (int)(m_adChannels.size() * Math.random());

        m_adChannels.get(idx).showAdWhenReady(flag);

        return;
    }


    @Override
    public void showCrossPromoteAd(int flag)
    {
        // Cross-promotion is not supported, so both the channel notifier and the interstitial
        // listener are told at once that the show failed.
        ZenSDKAdChannel.Notify_OnAdFinished(m_channelName, flag, ZEN_AD_SHOW_RESULTS.ZEN_AD_SHOW_FAILED);

        ZenInterstitialAdListener.onShowAdFailed(m_channelName, flag);
    }

    @Override
    public boolean isCrossPromoteSupported()
    {
        return false;
    }

    /**
     * Banner calls have no effect here; isBannerAdReady reports false and
     * queryBannerAdStateByChannel returns null.
     */
    @Override
    public void showBannerAd(boolean isAnimated, boolean isAutoHide)
    {
    }

    @Override
    public void setBannerPosition(int position)
    {
    }

    @Override
    public void hideBannerAd()
    {
    }

    @Override
    public boolean isBannerAdReady()
    {
        return false;
    }

    @Override
    public void setBannerAnimationInterval(int interval)
    {
    }

    @Override
    public void loadAd()
    {
        for (ZenSDKAdChannel adChannel : m_adChannels)
        {
            adChannel.loadAd();
        }
    }

    @Override
    public void reloadAd() {
        for (ZenSDKAdChannel adChannel : m_adChannels)
        {
            adChannel.reloadAd();
        }
    }

    @Override
    public String getInvalidAdUnitId()
    {
        return "";
    }

    @Override
    public void onShowAdFailed(int flag)
    {
        for (ZenSDKAdChannel adChannel : m_adChannels)
        {
            adChannel.onShowAdFailed(flag);
        }
    }

    @Override
    public void onShowAdFailed(String id, int flag)
    {
        for (ZenSDKAdChannel adChannel : m_adChannels)
        {
            adChannel.onShowAdFailed(id, flag);
        }
    }

    @Override
    public void onOrientationChanged() {

    }

    @Override
    public HashMap<String, ZenShowAdProtocal> getLoadedAdUnits() {
        HashMap<String, ZenShowAdProtocal> adUnits = new HashMap<>();

        for (ZenSDKAdChannel adChannel : m_adChannels)
        {
            // Merges each sub-channel's loaded units; when two channels report the same key, the
            // later, lower-priority channel's entry overwrites the earlier one.
            HashMap<String, ZenShowAdProtocal> adUnitList = adChannel.getLoadedAdUnits();
            adUnits.putAll(adUnitList);
        }

        return adUnits;
    }

    @Override
    public int[] queryBannerAdStateByChannel() {
        return null;
    }

    @Override
    public void reloadOutOfDateAds(int freshTime)
    {
        for (ZenSDKAdChannel adChannel : m_adChannels)
        {
            // Passes freshTime unchanged to every sub-channel.
            adChannel.reloadOutOfDateAds(freshTime);
        }
    }

    @Override
    public void grantConsent() {

    }

    @Override
    public void revokeConsent() {

    }
}
