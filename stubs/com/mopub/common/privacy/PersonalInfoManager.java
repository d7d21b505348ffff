// Stand-in for the MoPub SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.mopub.common.privacy;

/**
 * Takes whether the user gives consent to personalized ads.
 */
public class PersonalInfoManager {
    /**
     * Nothing is recorded here, unlike the real SDK, which stores the consent state.
     */
    public void grantConsent() {
    }

    public void revokeConsent() {
    }
}
