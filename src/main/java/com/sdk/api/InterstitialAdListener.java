package com.sdk.api;

/**
 * Callbacks of an {@link InterstitialAd}: load result, then display, click and dismissal of the
 * interstitial screen.
 */
public interface InterstitialAdListener {
    void onAdLoaded();

    void onAdLoadFailed(int errorCode);

    void onAdDisplayed();

    void onAdDismissed();

    void onAdClicked();
}
