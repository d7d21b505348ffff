// Stand-in for the Facebook Audience Network SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.facebook.ads;

public class AdError {
    private final String m_errorMessage;

    public AdError(int errorCode, String errorMessage) {
        m_errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return m_errorMessage;
    }
}
