/*
 * Tapjoy bidder. It builds a payload from a shared BidRequest, posts it to the bid URL read from
 * the SDK configuration, and turns the reply into a TapjoyBid. Each requestBid registers a
 * TapjoyNotifier under its bid id before sending, so a later notifyLoss for the same id can send
 * the win or loss notification. notifyLoss can only do this after requestBid has run for that id.
 * BidRequest builds the bidder around itself, so every call on that bidder reads and mutates that
 * one request object.
 */
package com.facebook.biddingkit.tapjoy;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.listener.AdErrorListener;
import com.facebook.biddingkit.listener.AdLoadListener;
import com.facebook.biddingkit.bid.AdFormat;
import com.facebook.biddingkit.bid.Bid;
import com.facebook.biddingkit.bidder.Bidder;
import com.facebook.biddingkit.bidder.Named;
import com.facebook.biddingkit.logging.Logger2;
import com.facebook.biddingkit.network.request.BidRequests;
import com.facebook.biddingkit.network.http.HttpResponse;
import com.facebook.biddingkit.sdk.BiddingSdk;
import com.facebook.biddingkit.util.Utils;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class TapjoyBidder implements Bidder {
    public static String BIDDER_NAME = "TAPJOY_BIDDER";
    public static final String TAG = "TapjoyBidder";

    /**
     * This is the BidRequest that built this bidder. setBidId mutates it for each request, which
     * is why createPayload locks on it.
     */
    public final BidRequest builder;
    /**
     * Collections.synchronizedMap serializes concurrent put and get calls. Entries are keyed by
     * bid id, and this class never removes them.
     */
    public Map<String, TapjoyNotifier> notifiers;
    public final TapjoyConfig config;

    public TapjoyBidder(BidRequest builder) {
        this.builder = builder;
        notifiers = Collections.synchronizedMap(new HashMap<String, TapjoyNotifier>());
        // The configuration is read once, at construction. If it has no tapjoy bid_url, the URL
        // stays empty.
        config = new TapjoyConfig(BiddingSdk.getConfiguration());
    }

    @Override
    public String getName() {
        return BIDDER_NAME;
    }

    @Override
    public JSONObject createPayload(String bidId) {
        // Setting the bid id and building the payload under one lock keeps a concurrent request
        // from swapping in its own id between the two steps.
        synchronized (builder) {
            builder.setBidId(bidId);
            return TapjoyBidderPayloadBuilder.buildPayload(builder);
        }
    }

    @Override
    public Bid requestBid(String bidId) {
        // Initialize a bid notifier
        notifiers.put(bidId, new TapjoyNotifier(bidId));

        // startTime is taken before createPayload runs, so the logged time covers building the
        // payload as well as the POST. The POST timeout is the request's tmax.
        long startTime = System.currentTimeMillis();
        HttpResponse response = BidRequests.sendPostRequest(
            config.getBidUrl(),
            builder.getTmax(),
            createPayload(bidId).toString());
        TapjoyBid bid = TapjoyBidBuilder.buildBid(
            response,
            startTime,
            BidRequest.extractPlacementName(this.builder));

        // A null bid (no response or an empty body) is still stored, which leaves the notifier
        // with nothing to send later.
        if (notifiers.containsKey(bidId)) {
            notifiers.get(bidId).setBid(bid);
        } else {
            Logger2.logVerbose(TAG, "Failed to find bidder in notifiers list");
        }
        return bid;
    }

    @Override
    public void notifyWin(String auctionId, @Nullable AdLoadListener winner, String bidId) {
    }

    @Override
    public void notifyLoss(String auctionId, @Nullable AdErrorListener winner, String bidId) {
        // Without a winner the notifier cannot tell a win from a loss or fill in the price, so
        // nothing is sent.
        if (winner == null) {
            Logger2.logError(TAG, "Received null winner entry to notify in display winner");
            return;
        }

        TapjoyNotifier notifier = notifiers.get(bidId);
        if (notifier != null) {
            // The notifier picks the win URL when the winner's bidder name is TAPJOY_BIDDER, and
            // the loss URL otherwise.
            notifier.onImpression(auctionId, winner);
        } else {
            // The new Throwable only carries a stack trace into the log.
            Logger2.logErrorWithThrowable(TAG,
                "Tapjoy Bidder did not get to initialize notifier", new Throwable());
        }
    }

    public static class BidRequest {
        public static final String IMPRESSION_TYPE = "Tapjoy Ad Impression";

        public boolean testMode;
        public boolean coppa;
        public AdFormat adFormat;
        public String placementName;
        public String bidId;
        public String sdkKey;
        public String token;
        /**
         * Defaults to the SDK-wide timeout read when the request is constructed; setTmax overrides
         * it. The value is sent both as the payload's tmax and as the POST timeout.
         */
        public int tmax = BiddingSdk.getTimeoutMs();

        public BidRequest(String sdkKey, String placementName, AdFormat adFormat, String token) {
            this.sdkKey = sdkKey;
            this.placementName = placementName;
            this.adFormat = adFormat;
            this.token = token;
        }

        public static String extractPlacementName(BidRequest builder) {
            return builder.placementName;
        }

        /**
         * The returned bidder keeps this object, so later setter calls change its future requests.
         */
        public Named build() {
            return new TapjoyBidder(this);
        }

        public AdFormat getAdFormat() {
            return adFormat;
        }

        public String getSdkKey() {
            return sdkKey;
        }

        public String getBidId() {
            return bidId;
        }

        public String getToken() {
            return token;
        }

        public boolean isCoppa() {
            return coppa;
        }

        public String getImpressionType() { return IMPRESSION_TYPE; }

        /**
         * The flag is read from the advertising info anew on each call.
         */
        public boolean isLimitAdTracking() {
            return Utils.isLimitAdTracking(BiddingSdk.getAppContext());
        }

        public String getPlacementName() {
            return placementName;
        }

        public boolean isTest() {
            return testMode;
        }

        public int getTmax() {
            return tmax;
        }

        /**
         * Each setter returns this so calls can be chained after the constructor.
         */
        public BidRequest setBidId(String bidId) {
            this.bidId = bidId;
            return this;
        }

        public BidRequest setCoppa(boolean coppa) {
            this.coppa = coppa;
            return this;
        }

        public BidRequest setTest(boolean test) {
            testMode = test;
            return this;
        }

        public BidRequest setTmax(int tmax) {
            this.tmax = tmax;
            return this;
        }

    }
}
