/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.listener;

import com.facebook.biddingkit.bid.Bid;

/** One entry of a waterfall: a bid (null for a network without bidding), its price in cents and its name. */
public interface AdErrorListener {
    Bid getBid();

    double getPrice();

    String getBidderName();
}
