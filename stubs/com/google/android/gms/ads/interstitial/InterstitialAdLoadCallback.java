/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
 * used here. It has only the members that the app calls.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

/** Load callbacks of an interstitial ad. */
public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
