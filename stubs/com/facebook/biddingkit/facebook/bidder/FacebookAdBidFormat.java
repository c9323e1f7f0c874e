/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.facebook.bidder;

/** The Audience Network format a bid is requested for. */
public enum FacebookAdBidFormat {
    NATIVE,
    NATIVE_BANNER,
    INTERSTITIAL,
    REWARDED_VIDEO
}
