package com.facebook.biddingkit.chartboost;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bidder.Bidder;
import com.facebook.biddingkit.bidder.Named;
import com.facebook.biddingkit.listener.AdErrorListener;
import com.facebook.biddingkit.listener.AdLoadListener;
import com.facebook.biddingkit.model.AdSlot2;
import com.facebook.biddingkit.bid.Bid;
import com.facebook.biddingkit.network.request.BidRequests;
import com.facebook.biddingkit.network.http.HttpResponse;
import com.facebook.biddingkit.sdk.BiddingSdk;
import com.facebook.biddingkit.util.Utils;

import org.json.JSONObject;

/**
 * Class that acts as a bidder in an auction.
 * It is responsible for creating and sending bid request.
 * <p>
 * A {@link ChartboostBidder.ChartboostBidRequestBuilder}
 * contains all the necessary information to build a bid request.
 */
public class ChartboostBidder implements Bidder {

    public static final String TAG = "ChartboostBidder";
    /**
     * Not final. ChartboostBid reports this same value as its bidder name, so changing it changes
     * both.
     */
    public static String BIDDER_NAME = "CHARTBOOST_BIDDER";
    public final ChartboostBidRequestBuilder builder;
    public final ChartboostConfig config;

    public ChartboostBidder(ChartboostBidRequestBuilder builder) {
        this.builder = builder;
        // Configuration is read once, here. A bidder constructed before initialize, or with an
        // empty configuration, keeps an empty bid URL.
        config = new ChartboostConfig(BiddingSdk.getConfiguration());
    }

    private JSONObject buildRequestPayload(String requestId, long startTimeMs) {
        JSONObject jsonBody;
        // Writes into the shared builder, so the builder holds the ID of the most recent request
        // after this returns.
        builder.setRequestId(requestId);
        jsonBody = ChartboostBidderPayloadBuilder.buildPayload(builder, startTimeMs);
        return jsonBody;
    }

    @Override
    public String getName() {
        return BIDDER_NAME;
    }

    @Override
    public JSONObject createPayload(String requestId) {
        // Builds the same payload requestBid would send, but makes no network call.
        return buildRequestPayload(requestId, System.currentTimeMillis());
    }

    /**
     * Requests an {@link ChartboostBid} for the bidder.
     *
     * @return an {@link ChartboostBid}. It might be {@code null} if the response has no body.
     */
    @Override
    public Bid requestBid(String requestId) {
        // Taken before the payload is built, so the logged time covers both payload building and
        // the HTTP call.
        long startTimeMs = System.currentTimeMillis();

        // tmax is used both as the request timeout and as the payload's tmax field.
        HttpResponse response = BidRequests.sendPostRequest(
                config.getBidUrl(),
                builder.getTmax(),
                buildRequestPayload(requestId, startTimeMs).toString());

        // Null when there is no response or the body is empty.
        return ChartboostBidBuilder.buildBid(response, startTimeMs);

    }

    /**
     * Win and loss notices are no-ops for this bidder; nothing is sent.
     */
    @Override
    public void notifyWin(String unused_native, @Nullable AdLoadListener listener, String impressionID) {
    }

    @Override
    public void notifyLoss(String unused_native, @Nullable AdErrorListener errorListener, String externalBidstatus) {
    }


    /**
     * Builder class that offers a fluent way of building a bid request for {@link ChartboostBidder}.
     */
    public static class ChartboostBidRequestBuilder {
        public static final String IMPRESSION_TYPE = "FB Ad Impression";

        public String requestId;
        public boolean test;
        /**
         * A snapshot of the SDK timeout taken when the builder is created. Later setTimeoutMs
         * calls do not change it.
         */
        public int tmax = BiddingSdk.getTimeoutMs();
        public boolean coppa;
        public boolean consent;
        public boolean gdpr;
        /**
         * Sent as the video minduration and maxduration, in seconds as OpenRTB defines them.
         */
        public int minDuration = 5;
        public int maxDuration = 30;
        public boolean skippable = true;
        public String appId;
        public String tagId;
        /**
         * The payload builders dereference this without a null check, so it must be set before a
         * bid is requested.
         */
        public AdSlot2 adSlot;
        public String storeUrl;
        public String publisherId;
        /**
         * Must be non-null because buildApp iterates it. An empty array sends an empty cat list.
         */
        public String[] categories;
        public String publisherName;
        public final String displayManagerVersion;


        /**
         * Constructor of the builder.
         *
         * @param appId               {@link String} appId
         * @param tagId               {@link String} tagId
         * @param publisherId         {@link String} publisherId
         * @param publisherName       {@link String} publisherName
         * @param adSlot              {@link AdSlot2} object. for width, height and position
         * @param storeUrl            {@link String} url is present on app store
         * @param categories          {@link String[]} categories
         * @param displayManagerVersion {@link String} displayManagerVersion
         */
        public ChartboostBidRequestBuilder(String appId,
                                           String tagId,
                                           String publisherId,
                                           String publisherName,
                                           AdSlot2 adSlot,
                                           String storeUrl,
                                           String[] categories,
                                           String displayManagerVersion) {
            // By default consent is on and gdpr is off; coppa and test stay false until set.
            consent = true;
            gdpr = false;
            skippable = true;
            this.appId = appId;
            this.tagId = tagId;
            this.adSlot = adSlot;
            this.storeUrl = storeUrl;
            this.publisherId = publisherId;
            this.categories = categories;
            this.publisherName = publisherName;
            this.displayManagerVersion = displayManagerVersion;
        }

        /**
         * @param skippable defines if user can skip Ad or not.
         * @return {@link ChartboostBidRequestBuilder}
         */
        public ChartboostBidRequestBuilder setSkippable(boolean skippable) {
            this.skippable = skippable;
            return this;
        }

        /**
         * @param test if test is true then it means it is a test request.
         * @return {@link ChartboostBidRequestBuilder}
         */
        public ChartboostBidRequestBuilder setTest(boolean test) {
            this.test = test;
            return this;
        }

        /**
         * @param tmax in milliseconds. Default is {@link BiddingSdk#getTimeoutMs()}
         * @return {@link ChartboostBidRequestBuilder}
         */
        public ChartboostBidRequestBuilder setTmax(int tmax) {
            // No range check; the value goes out as both the HTTP timeout and the payload tmax.
            this.tmax = tmax;
            return this;
        }

        /**
         * Builds an ChartboostBidder object using the data added in the builder.
         *
         * @return {@link ChartboostBidder}
         */
        public Named build() {
            // The return type is Named, so callers must cast to Bidder to request bids.
            return new ChartboostBidder(this);
        }

        /**
         * @return {@link AdSlot2}
         */
        @Nullable
        public AdSlot2 getAdSlot() {
            return adSlot;
        }

        /**
         * @return {@link String} appId
         */
        public String getAppId() {
            return appId;
        }

        /**
         * @return {@link String} requestId
         */
        public String getRequestId() {
            return requestId;
        }

        /**
         * @return {@link String[]} categories
         */
        public String[] getCategories() {
            return categories;
        }

        /**
         * @return true: if consent is given by user or not.
         */
        public boolean isConsent() {
            return consent;
        }

        /**
         * @return true: coppa has been given by user or not.
         */
        public boolean isCoppa() {
            return coppa;
        }

        /**
         * @return {@link String} displayManagerVersion
         */
        public String getDisplayManagerVersion() {
            return displayManagerVersion;
        }

        /**
         * @return true: if gdpr is given by user or not.
         */
        public boolean isGdpr() {
            return gdpr;
        }

        /**
         * @return {@link String} IMPRESSION_TYPE
         */
        public String getImpressionType() {
            return IMPRESSION_TYPE;
        }

        /**
         * @return true: if user has ad tracking limited.
         */
        public boolean isLimitAdTracking() {
            // Queried on every call from the saved application context rather than stored.
            return Utils.isLimitAdTracking(BiddingSdk.getAppContext());
        }

        /**
         * @return maxDuration
         */
        public int getMaxDuration() {
            return maxDuration;
        }

        /**
         * @return minDuration
         */
        public int getMinDuration() {
            return minDuration;
        }

        /**
         * @return {@link String} tagId
         */
        public String getTagId() {
            return tagId;
        }

        /**
         * @return {@link String} publisherId
         */
        public String getPublisherId() {
            return publisherId;
        }

        /**
         * @return {@link String} publisherName
         */
        public String getPublisherName() {
            return publisherName;
        }

        /**
         * @return true: if it is a skippable Ad or not.
         */
        public boolean isSkippable() {
            return skippable;
        }

        /**
         * @return {@link String} storeUrl
         */
        public String getStoreUrl() {
            return storeUrl;
        }

        /**
         * @return true: if it is a test request.
         */
        public boolean isTest() {
            return test;
        }

        /**
         * @return tmax
         */
        public int getTmax() {
            return tmax;
        }

        /**
         * sets requestId
         *
         * @param requestId {@link String} requestId
         * @return {@link ChartboostBidRequestBuilder}
         */
        public ChartboostBidRequestBuilder setRequestId(String requestId) {
            // The bidder calls this before each payload build, so a value set here is overwritten
            // then.
            this.requestId = requestId;
            return this;
        }

        /**
         * Sent as user.ext.consent, 1 or 0.
         */
        public ChartboostBidRequestBuilder setConsent(boolean consent) {
            this.consent = consent;
            return this;
        }

        /**
         * Sent as regs.coppa, 1 or 0.
         */
        public ChartboostBidRequestBuilder setCoppa(boolean coppa) {
            this.coppa = coppa;
            return this;
        }

        /**
         * Sent as regs.ext.gdpr, 1 or 0.
         */
        public ChartboostBidRequestBuilder setGdpr(boolean gdpr) {
            this.gdpr = gdpr;
            return this;
        }

        /**
         * Not checked against minDuration.
         */
        public ChartboostBidRequestBuilder setMaxDuration(int maxDuration) {
            this.maxDuration = maxDuration;
            return this;
        }

        public ChartboostBidRequestBuilder setMinDuration(int minDuration) {
            this.minDuration = minDuration;
            return this;
        }
    }
}
