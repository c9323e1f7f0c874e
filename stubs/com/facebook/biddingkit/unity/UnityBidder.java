/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.unity;

import com.facebook.biddingkit.bid.AdFormat;
import com.facebook.biddingkit.bid.Bid;
import com.facebook.biddingkit.bidder.Named;
import com.facebook.biddingkit.listener.AdErrorListener;

/**
 * Asks Unity Ads for a bid on one placement. The bidding server cannot be reached here, so every
 * request is answered as the server answers when it does not bid: no bid. With no bid, there is
 * no outcome to notify.
 */
public class UnityBidder implements Named {
    public static final String BIDDER_NAME = "UNITY_BIDDER";

    private final String publisherId;
    private final String platformId;
    private final AdFormat adFormat;
    private final String buyerUid;
    private final boolean testMode;

    UnityBidder(Builder builder) {
        this.publisherId = builder.publisherId;
        this.platformId = builder.platformId;
        this.adFormat = builder.adFormat;
        this.buyerUid = builder.buyerUid;
        this.testMode = builder.testMode;
    }

    @Override
    public String getName() {
        return BIDDER_NAME;
    }

    /** Requests a bid for the auction; null when there is no bid. */
    public Bid requestBid(String auctionId) {
        return null;
    }

    public void notifyLoss(String auctionId, AdErrorListener entry, String bidId) {
    }

    public void notifyDisplay(String auctionId, AdErrorListener entry, String bidId) {
    }

    public void notifyWin(String auctionId, AdErrorListener entry, String bidId) {
    }

    /** Builds a UnityBidder. */
    public static class Builder {
        private final String publisherId;
        private final String platformId;
        private final AdFormat adFormat;
        private final String buyerUid;
        private boolean testMode;

        public Builder(String publisherId, String platformId, AdFormat adFormat, String buyerUid) {
            this.publisherId = publisherId;
            this.platformId = platformId;
            this.adFormat = adFormat;
            this.buyerUid = buyerUid;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public UnityBidder build() {
            return new UnityBidder(this);
        }
    }
}
