package com.brilano.social.facebook;

/**
 * Configuration of the Facebook social adapter. The game sets nothing in it.
 */
public class ZenSocialSDKAdapterConfigFacebook {
}
