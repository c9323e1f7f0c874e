/*
 * Stand-in for the MoPub SDK (com.mopub:mopub-sdk), which is not used here. It has only the members
 * that the app calls.
 */
package com.mopub.mobileads;

import com.mopub.common.MoPubReward;

import java.util.Set;

/** The one listener of all rewarded ads, told the ad unit of each event. */
public interface MoPubRewardedAdListener {
    void onRewardedAdLoadSuccess(String adUnitId);

    void onRewardedAdLoadFailure(String adUnitId, MoPubErrorCode errorCode);

    void onRewardedAdStarted(String adUnitId);

    void onRewardedAdShowError(String adUnitId, MoPubErrorCode errorCode);

    void onRewardedAdClicked(String adUnitId);

    void onRewardedAdClosed(String adUnitId);

    void onRewardedAdCompleted(Set<String> adUnitIds, MoPubReward reward);
}
