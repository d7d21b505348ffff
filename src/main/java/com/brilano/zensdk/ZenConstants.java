package com.brilano.zensdk;

/**
 * Constants shared by ZenSDK and the ad channels. Channel names are the keys of ZenAdManager's
 * channel map, so each one is distinct, and every real channel name contains "channel_".
 */
public class ZenConstants {

    /* ad channel names */
    public static String getAdChannelNameBase() {
        return "adchannel_base";
    }

    public static String getAdChannelNameInvalid() {
        return "adchannel_invalid";
    }

    public static String getAdChannelNameAdmob() {
        return "adchannel_admob";
    }

    /**
     * adchannel_admob is a prefix of this name, so match channel names exactly, never by prefix or
     * contains.
     */
    public static String getAdChannelNameAdmobNoFloor() {
        return "adchannel_admob_nofloor";
    }

    public static String getAdChannelNameAol() {
        return "adchannel_aol";
    }

    /**
     * Starts with the plain AOL name; a prefix test for adchannel_aol matches both.
     */
    public static String getAdChannelNameAolWithFloors() {
        return "adchannel_aol_with_floors";
    }

    public static String getAdChannelNameAppLovin() {
        return "adchannel_applovin";
    }

    public static String getAdChannelNameFacebook() {
        return "adchannel_facebook";
    }

    /**
     * Starts with adchannel_facebook, so a prefix or contains test for the Facebook channel
     * matches this one too.
     */
    public static String getAdChannelNameFBRTB() {
        return "adchannel_facebook_rtb";
    }

    public static String getAdChannelNameFyber() {
        return "adchannel_fyber";
    }

    public static String getAdChannelNameMax() {
        return "adchannel_max";
    }

    public static String getAdChannelNameMopub() {
        return "adchannel_mopub";
    }

    /* ad channel weights */
    public static int getAdchannelWeightDefault() {
        return 1;
    }

    public static int getAdchannelWeightAdmob() {
        return 10;
    }

    /* invalid values: an ad unit id never looks like these */
    public static String getInvalidAdUnitId() {
        return "invalid_ad_unit_id";
    }

    public static String getInvalidAdmobUnitId() {
        return "invalid_admob_unit_id";
    }

    public static String getInvalidAolPlacementId() {
        return "invalid_aol_placement_id";
    }

    public static String getInvalidFacebookPlacementId() {
        return "invalid_facebook_placement_id";
    }

    public static String getInvalidFacebookRTBPlacementId() {
        return "invalid_facebook_rtb_placement_id";
    }

    public static int getInvalidAdFlag() {
        return -1;
    }

    /* keys of the interstitial unit configs (JSON), and their defaults */
    public static String getKeyDelayToNextCache() {
        // seconds before the next try to cache
        return "interval";
    }

    public static String getKeyTryCacheTimes() {
        return "count";
    }

    /**
     * With both unit defaults, a unit gets 3 cache tries, 10 seconds apart.
     */
    public static int getDefaultValueDelayToNextCache() {
        return 10;
    }

    public static int getDefaultValueTryCacheTimes() {
        return 3;
    }

    /* keys of the interstitial cache configs (JSON), and their defaults */
    public static String getKeyCacheRoundNum() {
        return "cacheRoundNum";
    }

    public static String getKeyCacheInterval() {
        // seconds between two cache tries of a round
        return "cacheInterval";
    }

    /**
     * With both cache defaults: 3 rounds, with 10 seconds between two tries of a round.
     */
    public static int getDefaultValueCacheRoundNum() {
        return 3;
    }

    public static int getDefaultValueCacheInterval() {
        return 10;
    }

    public static int getPercentageReportAdTimeMatrics() {
        return 10;
    }

    /* banner height in dp */
    public static int getBannerAdHeight() {
        // Density-independent pixels; multiply by the display density to get pixels, e.g. 50 dp is
        // 150 px at density 3.0.
        return 50;
    }
}
