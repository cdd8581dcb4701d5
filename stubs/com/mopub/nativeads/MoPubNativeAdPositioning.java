/*
 * Stand-in for MoPub's ad positioning (the ad service is not rebuilt): the server positioning is an
 * empty marker; no server is asked where ads go.
 */
package com.mopub.nativeads;

public class MoPubNativeAdPositioning {

    public static class MoPubServerPositioning {
    }
}
