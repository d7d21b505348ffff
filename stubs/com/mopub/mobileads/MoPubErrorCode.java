// Stand-in for the MoPub SDK (ad service): plain, no network, no real ads; answers on the main looper.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    NO_FILL
}
