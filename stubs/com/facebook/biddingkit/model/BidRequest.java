/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.model;

import com.facebook.biddingkit.bid.Bid;

/** A bid that tells its bidder whether it won or lost. */
public interface BidRequest extends Bid {
    void notifyWin();

    void notifyLoss();
}
