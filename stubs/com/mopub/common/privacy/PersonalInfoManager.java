// Stand-in for the MoPub SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.mopub.common.privacy;

/**
 * Keeps whether the user gave consent to personalized ads.
 */
public class PersonalInfoManager {
    private boolean m_consentGranted = false;

    public void grantConsent() {
        m_consentGranted = true;
    }

    public void revokeConsent() {
        m_consentGranted = false;
    }
}
