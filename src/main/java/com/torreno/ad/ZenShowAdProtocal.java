package com.torreno.ad;

/**
 * Something that can show a loaded interstitial for a product flag.
 */
public interface ZenShowAdProtocal {
    /**
     * The flag comes back in the show's result callbacks.
     */
    void doShowAd(int flag);
}
