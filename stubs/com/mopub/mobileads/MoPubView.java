/*
 * Stand-in for MoPub's banner view (the ad service is not rebuilt): an empty frame that takes an ad
 * unit id and a load request, asks no network and is never filled.
 */
package com.mopub.mobileads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MoPubView extends FrameLayout {
    private String adUnitId;

    public MoPubView(Context context) {
        super(context);
    }

    public MoPubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** No network: no ad comes back, so the banner stays empty. */
    public void loadAd() {
    }

    /**
     * Only removes child views here, unlike MoPub's banner, whose destroy also stops and releases
     * its ad loading.
     */
    public void destroy() {
        removeAllViews();
    }
}
