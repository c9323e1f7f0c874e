/*
 * Stand-in for Unity Ads (com.unity3d.ads:unity-ads), which is not used here. It has only the
 * members that the app calls.
 */
package com.unity3d.ads;

/** Told the result of an ad load. */
public interface IUnityAdsLoadListener {
    void onUnityAdsAdLoaded(String placementId);

    void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message);
}
