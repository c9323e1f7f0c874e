/*
 * Relays a Unity Ads load result to the legacy interstitial's loadListener only while loadHandled
 * is false, with the first callback setting the flag. Success arrives as onAdTapped and failure as
 * onAdErrorOccurred.
 */
package ads.unity.interstitial.legacy;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import ads.error.AdError2;

public class UnityInterstitialAdLoadListener implements IUnityAdsLoadListener {
    private final UnityInterstitialAd ad;

    public UnityInterstitialAdLoadListener(UnityInterstitialAd unityInterstitialAd) {
        this.ad = unityInterstitialAd;
    }

    @Override
    public void onUnityAdsAdLoaded(String s) {
        if (!UnityInterstitialAd.isLoadHandled(ad)) {
            UnityInterstitialAd.setLoadHandled(ad, true);
            UnityInterstitialAd.getEventListener(ad).onAdTapped(ad);
        }
    }

    @Override
    public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
        if (!UnityInterstitialAd.isLoadHandled(ad)) {
            UnityInterstitialAd.setLoadHandled(ad, true);
            // Only the third argument, Unity's message text, goes into the error.
            UnityInterstitialAd.getEventListener(ad).onAdErrorOccurred(ad, AdError2.ofAd(ad, s1));
        }
    }
}
