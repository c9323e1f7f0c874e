/*
 * Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which is not
 * used here. It has only the members that the app calls.
 */
package com.facebook.ads;

/** Callbacks of an interstitial ad. */
public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
