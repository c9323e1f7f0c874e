/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.facebook.bidder;

import com.facebook.biddingkit.bidder.BidListener;
import com.facebook.biddingkit.bidder.ListenableBidder;
import com.facebook.biddingkit.util.BackgroundTasks;

/**
 * Asks Audience Network for a bid on one placement. Facebook's bidding server cannot be reached
 * here, so every request is answered as the server answers when it does not bid: the listener is
 * told, on the kit's executor, that there is no bid.
 */
public class FacebookBidder implements ListenableBidder {
    public static final String BIDDER_NAME = "FACEBOOK_BIDDER";
    static final String NO_BID = "No bid";

    private final String appId;
    private final String placementId;
    private final FacebookAdBidFormat adBidFormat;
    private final String bidToken;
    private final boolean testMode;

    FacebookBidder(Builder builder) {
        this.appId = builder.appId;
        this.placementId = builder.placementId;
        this.adBidFormat = builder.adBidFormat;
        this.bidToken = builder.bidToken;
        this.testMode = builder.testMode;
    }

    @Override
    public String getName() {
        return BIDDER_NAME;
    }

    /** Requests a bid and tells the listener its outcome. */
    @Override
    public void setListener(final BidListener listener) {
        if (listener == null) {
            return;
        }
        BackgroundTasks.EXECUTOR.execute(() -> listener.onBidFailed(NO_BID));
    }

    /** Builds a FacebookBidder. */
    public static class Builder {
        private final String appId;
        private final String placementId;
        private final FacebookAdBidFormat adBidFormat;
        private final String bidToken;
        private boolean testMode;

        public Builder(String appId, String placementId, FacebookAdBidFormat adBidFormat, String bidToken) {
            this.appId = appId;
            this.placementId = placementId;
            this.adBidFormat = adBidFormat;
            this.bidToken = bidToken;
        }

        public Builder setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public ListenableBidder build() {
            return new FacebookBidder(this);
        }
    }
}
