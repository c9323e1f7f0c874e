/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.bid;

/** A bid of one bidder: its name, its price in cents, the payload that loads the ad, currency and placement. */
public interface Bid {
    String getBidderName();

    double getPrice();

    String getPayload();

    String getCurrency();

    String getPlacementId();
}
