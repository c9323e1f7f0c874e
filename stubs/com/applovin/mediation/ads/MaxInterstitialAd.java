/*
 * Stand-in for the AppLovin SDK with MAX (com.applovin:applovin-sdk), which is not used here. It
 * has only the members that the app calls.
 */
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAdListener;

/** A MAX interstitial of one ad unit. */
public class MaxInterstitialAd {
    private final String adUnitId;
    private MaxAdListener listener;

    public MaxInterstitialAd(String adUnitId, Activity activity) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    /** No ad loads here, so none is ever ready. */
    public boolean isReady() {
        return false;
    }

    public void destroy() {
        listener = null;
    }
}
