/*
 * Stand-in for Unity Ads (com.unity3d.ads:unity-ads), which is not used here. It has only the
 * members that the app calls.
 */
package com.unity3d.ads;

/** Told how a show went. */
public interface IUnityAdsShowListener {
    void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message);

    void onUnityAdsShowStart(String placementId);

    void onUnityAdsShowClick(String placementId);

    void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state);
}
