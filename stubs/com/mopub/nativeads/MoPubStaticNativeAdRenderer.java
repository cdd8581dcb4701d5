/*
 * Stand-in for MoPub's native-ad renderer (the ad service is not rebuilt): it keeps the view binder
 * and renders nothing, since no ad is ever loaded.
 */
package com.mopub.nativeads;

public class MoPubStaticNativeAdRenderer {
    private final ViewBinder viewBinder;

    public MoPubStaticNativeAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
    }
}
