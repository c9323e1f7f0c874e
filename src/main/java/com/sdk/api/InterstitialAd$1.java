/*
 * Adapts CommonAdView load callbacks to an InterstitialAd. A delivered view is recorded and, when
 * it is non-null, the UI thread is checked and the ad is told it loaded. A null view or a failure
 * ends in handleLoadFailed. Click and impression callbacks do nothing.
 */
package com.sdk.api;

import ads.common.ThreadUtils;

public class InterstitialAd$1 implements CommonAdView.CommonLoadListener {
    public final InterstitialAd ad;

    public InterstitialAd$1(InterstitialAd ad) {
        this.ad = ad;
    }

    @Override
    public void onAdClicked() {

    }

    @Override
    public void onAdFailed(CommonAdView ad, int resultCode) {
        InterstitialAd.handleLoadFailed(this.ad, resultCode);
    }

    @Override
    public void onAdImpression() {

    }

    @Override
    public void onAdLoaded(CommonAdView ad) {
        InterstitialAd.setAdView(this.ad, ad);
        if (ad != null) {
            ThreadUtils.checkUiThread();
            InterstitialAd.handleLoaded(this.ad);
        } else {
            // A null view is reported as failure code -1, which also clears the view that
            // setAdView just recorded.
            onAdFailed(null, -1);
        }
    }
}
