/*
 * Stand-in for the AppLovin SDK with MAX (com.applovin:applovin-sdk), which is not used here. It
 * has only the members that the app calls.
 */
package com.applovin.sdk;

/** Told about the reward of an incentivized ad. The app passes none, so it has no members here. */
public interface AppLovinAdRewardListener {
}
