/*
 * Stand-in for Yandex Mobile Ads (com.yandex.android:mobileads), which is not used here. It has
 * only the members that the app calls.
 */
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

/** An interstitial ad of one block. No ad loads here, so it is never loaded and show does nothing. */
public class InterstitialAd {
    private String blockId;
    private InterstitialAdEventListener listener;

    public InterstitialAd(Context context) {
    }

    public void setBlockId(String blockId) {
        this.blockId = blockId;
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
        listener = null;
    }
}
