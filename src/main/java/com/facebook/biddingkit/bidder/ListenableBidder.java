/*
 * A named bidder whose bid outcomes go to a settable BidListener.
 */
package com.facebook.biddingkit.bidder;

public interface ListenableBidder extends Named {
    void setListener(BidListener listener);
}
