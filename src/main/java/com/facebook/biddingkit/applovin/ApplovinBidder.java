/*
 * Requests a bid from Applovin for each auction request id and keeps a notifier per request so the
 * outcome can later be reported back. Options carries the publisher, platform, format and buyer
 * settings that ApplovinBidderPayloadBuilder turns into the JSON request, while the bid URL comes
 * from the SDK configuration read at construction. requestBid registers a notifier, posts the
 * payload synchronously, parses the reply with ApplovinBidBuilder and hands the bid to that
 * notifier; notifyLoss later looks up a notifier and triggers its URL call.
 */
package com.facebook.biddingkit.applovin;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/** Bidder for Applovin. */
public class ApplovinBidder implements com.facebook.biddingkit.bidder.Bidder {
    public static final String LOG_TAG = "AppLovinBidder";
    /**
     * Notifiers keyed by the id they were registered under; the constructor wraps the map so that
     * each single call on it is synchronized.
     */
    public Map<String, ApplovinNotifier> notifiers;
    public static String BIDDER_ID = "APPLOVIN_BIDDER";

    public static class Options {
        public static final String IMPRESSION_TYPE = "AppLovin Ad Impression";
        public String platformId;
        public String publisherId;
        public String buyerUid;
        public boolean testMode;
        /**
         * Read from BiddingSdk when the Options object is created, so later SDK changes do not
         * affect it; only setTimeoutMs changes it afterwards.
         */
        public int timeoutMs = com.facebook.biddingkit.sdk.BiddingSdk.getTimeoutMs();
        public String requestId;
        /**
         * Always first price; it is final and is sent as the at field.
         */
        public final com.facebook.biddingkit.bid.AuctionType auctionType = com.facebook.biddingkit.bid.AuctionType.FIRST_PRICE;
        public com.facebook.biddingkit.bid.AdFormat adSize;
        public boolean coppaEnabled;

        public Options(String publisherId, String platformId, com.facebook.biddingkit.bid.AdFormat adSize, String buyerUid) {
            this.publisherId = publisherId;
            this.platformId = platformId;
            this.adSize = adSize;
            this.buyerUid = buyerUid;
        }

        /**
         * Each call creates a new bidder with its own notifier map, and every such bidder shares
         * this Options object.
         */
        public com.facebook.biddingkit.bidder.Named build() {
            return new ApplovinBidder(this);
        }

        public com.facebook.biddingkit.bid.AdFormat getAdSize() {
            return adSize;
        }

        public String getPublisherId() {
            return publisherId;
        }

        public String getRequestId() {
            return requestId;
        }

        public com.facebook.biddingkit.bid.AuctionType getAuctionType() {
            return auctionType;
        }

        public String getBuyerUid() {
            return buyerUid;
        }

        public boolean isCoppaEnabled() {
            return coppaEnabled;
        }

        public String getImpressionType() {
            return IMPRESSION_TYPE;
        }

        public boolean isLimitAdTracking() {
            // Evaluated from the app context on each call rather than stored.
            return com.facebook.biddingkit.util.Utils.isLimitAdTracking(com.facebook.biddingkit.sdk.BiddingSdk.getAppContext());
        }

        public String getPlatformId() {
            return this.platformId;
        }

        public boolean isTestMode() {
            return testMode;
        }

        public int getTimeoutMs() {
            return timeoutMs;
        }

        public Options setRequestId(String requestId) {
            this.requestId = requestId;
            return this;
        }

        public Options setCoppaEnabled(boolean coppaEnabled) {
            this.coppaEnabled = coppaEnabled;
            return this;
        }

        public Options setTestMode(boolean testMode) {
            this.testMode = testMode;
            return this;
        }

        public Options setTimeoutMs(int timeoutMs) {
            this.timeoutMs = timeoutMs;
            return this;
        }
    }

    public final Options options;
    public final ApplovinConfig configuration;

    public ApplovinBidder(Options options) {
        this.options = options;
        notifiers = Collections.synchronizedMap(new HashMap<>());
        // The configuration string is parsed once here, not on each request.
        this.configuration = new ApplovinConfig((com.facebook.biddingkit.sdk.BiddingSdk.getConfiguration()));
    }

    @Override
    public String getName() {
        return ApplovinBidder.BIDDER_ID;
    }

    @Override
    public JSONObject createPayload(String requestId) {
        // Stores the request id in the shared Options so that the payload's id field carries it;
        // the last call's id stays there for later payloads.
        options.setRequestId(requestId);
        return ApplovinBidderPayloadBuilder.buildBidRequest(options);
    }

    @Override
    public com.facebook.biddingkit.bid.Bid requestBid(String requestId) {
        // The notifier is registered before the network call and starts without a bid.
        notifiers.put(requestId, new ApplovinNotifier());
        final long start = System.currentTimeMillis();
        // Blocking POST with the options timeout; a null response or an empty body gives a null
        // bid, which is still attached and returned.
        final ApplovinBid response = ApplovinBidBuilder
                .buildBid(com.facebook.biddingkit.network.request.BidRequests.sendPostRequest(configuration.getBidUrl(),
                        this.options.getTimeoutMs(),
                        createPayload(requestId).toString()), start);
        if (notifiers.containsKey(requestId)) {
            // Attaches the parsed bid, possibly null, to the notifier registered above so it can
            // build the win or loss URL later.
            notifiers.get(requestId).setOptions(response);
        } else {
            com.facebook.biddingkit.logging.Logger2.logVerbose(LOG_TAG, "Failed to find bidder in notifiers list");
        }
        return response;
    }

    @Override
    public void notifyWin(String requestId, @Nullable com.facebook.biddingkit.listener.AdLoadListener winner, String bidId) {
    }

    @Override
    public void notifyLoss(String requestId, @Nullable com.facebook.biddingkit.listener.AdErrorListener loser, String bidId) {
        // A null listener is logged and ignored, so nothing is sent.
        if (loser == null) {
            com.facebook.biddingkit.logging.Logger2.logError(LOG_TAG, "Received null winner entry to notify in display winner");
            return;
        }
        // The notifier is looked up by bidId; with no entry, an error with a fresh stack trace is
        // logged and nothing is sent.
        final ApplovinNotifier notifier = notifiers.get(bidId);
        if (notifier != null) {
            // Passes the listener on as the impression, so the notifier picks the win or loss URL
            // from its bidder name and price.
            notifier.onImpression(requestId, loser);
        } else {
            com.facebook.biddingkit.logging.Logger2.logErrorWithThrowable(
                    LOG_TAG, "Applovin Bidder did not get to initialize notifier", new Throwable());
        }
    }
}
