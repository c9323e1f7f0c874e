/*
 * Stand-in for the AppLovin SDK with MAX (com.applovin:applovin-sdk), which is not used here. It
 * has only the members that the app calls.
 */
package com.applovin.mediation;

/** Callbacks of a MAX rewarded ad. */
public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
