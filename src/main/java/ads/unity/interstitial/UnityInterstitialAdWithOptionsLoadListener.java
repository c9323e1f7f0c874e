/*
 * Relays a Unity Ads load result to the interstitial's loadListener only while loadHandled is
 * false. Whichever callback arrives first sets the flag, so the other one is then ignored. A load
 * is reported as onAdTapped, and a failure as onAdErrorOccurred carrying Unity's message.
 */
package ads.unity.interstitial;

import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.UnityAds;

import ads.error.AdError2;

public class UnityInterstitialAdWithOptionsLoadListener implements IUnityAdsLoadListener {
    private final UnityInterstitialAdWithOptions ad;

    public UnityInterstitialAdWithOptionsLoadListener(UnityInterstitialAdWithOptions unityInterstitialAdWithOptions) {
        this.ad = unityInterstitialAdWithOptions;
    }

    @Override
    public void onUnityAdsAdLoaded(String s) {
        if (!UnityInterstitialAdWithOptions.isLoadHandled(ad)) {
            UnityInterstitialAdWithOptions.setLoadHandled(ad, true);
            UnityInterstitialAdWithOptions.getEventListener(ad).onAdTapped(ad);
        }

    }

    @Override
    public void onUnityAdsFailedToLoad(String s, UnityAds.UnityAdsLoadError unityAdsLoadError, String s1) {
        if (!UnityInterstitialAdWithOptions.isLoadHandled(ad)) {
            UnityInterstitialAdWithOptions.setLoadHandled(ad, true);
            // The error carries only the third argument; the first string and the load error enum
            // are not passed on.
            UnityInterstitialAdWithOptions.getEventListener(ad).onAdErrorOccurred(ad, AdError2.ofAd(ad, s1));
        }
    }
}
