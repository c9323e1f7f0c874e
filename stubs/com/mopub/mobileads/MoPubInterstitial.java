/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk), which is not used here. It has only the members
 * that the app calls.
 */
package com.mopub.mobileads;

import android.app.Activity;

/** An interstitial of one ad unit. No ad loads here, so it is never ready and show does nothing. */
public class MoPubInterstitial {
    private final String adUnitId;
    private boolean testing;
    private InterstitialAdListener listener;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setTesting(boolean testing) {
        this.testing = testing;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return false;
    }

    public boolean show() {
        return false;
    }

    public void destroy() {
        listener = null;
    }

    /** Callbacks of an interstitial. */
    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
