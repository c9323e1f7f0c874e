/*
 * Callback pair reporting either a received bid request or a failure message.
 */
package com.facebook.biddingkit.bidder;

import com.facebook.biddingkit.model.BidRequest;

public interface BidListener {
    void onBidReceived(BidRequest bidRequest);
    void onBidFailed(String errorMessage);
}
