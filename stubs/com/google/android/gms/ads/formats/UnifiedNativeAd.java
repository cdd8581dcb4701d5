/*
 * Stand-in for the Google Mobile Ads native ad (the ad service is not rebuilt): the stand-in loader
 * never fills, so no instance is ever made; the app binds its headline.
 */
package com.google.android.gms.ads.formats;

public abstract class UnifiedNativeAd {

    public abstract String getHeadline();

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
