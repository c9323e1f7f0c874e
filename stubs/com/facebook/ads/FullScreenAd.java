/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which is not
 * used here. It has only the members that the app calls.
 */
package com.facebook.ads;

import android.content.Context;

/**
 * What the interstitial and rewarded video ads share: a placement, a load state and show. No ad
 * loads here, so isAdLoaded stays false and show does nothing.
 */
abstract class FullScreenAd implements Ad {
    private final Context context;
    private final String placementId;
    private boolean destroyed;

    FullScreenAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public boolean isAdLoaded() {
        return false;
    }

    @Override
    public boolean isAdInvalidated() {
        return destroyed;
    }

    public boolean show() {
        return false;
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
