/*
 * Stand-in for Unity Ads (com.unity3d.ads:unity-ads), which is not used here. It has only the
 * members that the app calls.
 */
package com.unity3d.ads;

/** Told the result of initialisation. */
public interface IUnityAdsInitializationListener {
    void onInitializationComplete();

    void onInitializationFailed(UnityAds.UnityAdsInitializationError error, String message);
}
