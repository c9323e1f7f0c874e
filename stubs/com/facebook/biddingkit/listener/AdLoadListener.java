/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.listener;

import com.facebook.biddingkit.bid.Bid;

/** A waterfall: the entries an auction ranks, highest price first. */
public interface AdLoadListener {
    Iterable<AdErrorListener> getBids();

    AdLoadListener createWaterfallCopy();

    void insert(Bid bid);

    void insert(AdErrorListener entry);
}
