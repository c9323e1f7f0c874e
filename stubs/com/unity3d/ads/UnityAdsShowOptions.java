/*
 * Stand-in for Unity Ads (com.unity3d.ads:unity-ads), which is not used here. It has only the
 * members that the app calls.
 */
package com.unity3d.ads;

/** Options of one show. */
public class UnityAdsShowOptions {
    private String objectId;

    public void setObjectId(String objectId) {
        this.objectId = objectId;
    }
}
