/*
 * Stand-in for the Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not
 * used here. It has only the members that the app calls.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

/** Told when the user earns the reward of a rewarded ad. */
public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
