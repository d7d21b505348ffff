package com.brilano.types;

/**
 * How the interstitial units of one channel are cached. The int values come from the game's
 * config: the ordinal is the value, so 4 is AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG.
 */
public enum AD_CACHE_STRATEGY {
    /**
     * Declaration order is the config value: inserting or reordering constants changes what every
     * configured int means.
     */
    AD_CACHE_STRATEGY_SYNC,
    AD_CACHE_STRATEGY_ASYNC,
    AD_CACHE_STRATEGY_SYNC_UNTIL_ALL_DONE,
    AD_CACHE_STRATEGY_ASYNC_ONCE_AS_WHOLE,
    AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG,
    AD_CACHE_STRATEGY_SYNC_ONCE_ROUND,
    AD_CACHE_STRATEGY_CACHE_WITH_CONFIG;

    /**
     * Never null: a value out of range gives AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG, the strategy a
     * new InterstitialViewManager starts with.
     */
    public static AD_CACHE_STRATEGY valueOf(int value) {
        AD_CACHE_STRATEGY[] strategies = values();
        // For example, -1 or 7 gives ASYNC_WITH_CONFIG, the same as 4.
        if (value < 0 || value >= strategies.length) {
            return AD_CACHE_STRATEGY_ASYNC_WITH_CONFIG;
        }
        return strategies[value];
    }
}
