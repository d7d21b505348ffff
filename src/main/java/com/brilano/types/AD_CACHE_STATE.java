package com.brilano.types;

/**
 * The cache state of a channel without floor prices: INITIAL -> CACHING -> SUCCEEDED.
 */
public enum AD_CACHE_STATE {
    AD_CACHE_STATE_INITIAL,
    AD_CACHE_STATE_CACHING,
    AD_CACHE_STATE_SUCCEEDED
}
