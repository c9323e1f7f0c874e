/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.auction;

import com.facebook.biddingkit.listener.AdLoadListener;

/** Told the waterfall an auction ended with. */
public interface AuctionListener {
    void onAuctionCompleted(AdLoadListener waterfall);
}
