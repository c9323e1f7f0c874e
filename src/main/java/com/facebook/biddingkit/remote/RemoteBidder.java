/*
 * Runs a remote auction and later reports the displayed winner to the same server. runAuction
 * writes the auction id into the shared Builder and builds the request from its bidders. It then
 * posts to the base URL plus /bks/auction with a 1000 ms timeout, parses the reply and stores a
 * RemoteNotifier under that id. notifyWinner removes that notifier and sends the impression. The
 * two calls must come in that order for a given id, and each stored notifier fires at most once.
 */
package com.facebook.biddingkit.remote;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import com.facebook.biddingkit.bidder.Named;
import com.facebook.biddingkit.listener.AdErrorListener;
import com.facebook.biddingkit.logging.Logger2;
import com.facebook.biddingkit.network.http.HttpResponse;
import com.facebook.biddingkit.network.request.BidRequests;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Bidder that sends bid requests to the remote auction server and notifies it of the
 * displayed winner.
 */
public class RemoteBidder implements Named {

    public static final String TAG = "RemoteBidder";
    public static final String BIDDER_NAME = "REMOTE_BIDDER";
    public static final String AUCTION_PATH = "/bks/auction";
    public static final int TIMEOUT_MS = 1000;

    public final Builder config;
    /**
     * Maps auction id to its pending notifier; a synchronized map, since auctions and winner
     * notifications may happen on different threads.
     */
    public final Map<String, RemoteNotifier> notifiers;

    public RemoteBidder(final Builder config) {
        this.config = config;
        this.notifiers = Collections.synchronizedMap(new HashMap<String, RemoteNotifier>());
    }

    @Override
    public String getName() {
        return BIDDER_NAME;
    }

    @VisibleForTesting
    public JSONObject buildPayload(String remoteId) {
        // The payload builder reads the id from config, so it is stored there first; the change
        // persists on the shared Builder.
        config.setId(remoteId);
        return RemoteBidderPayloads.buildPayload(config);
    }

    public void notifyWinner(String winnerName, @Nullable AdErrorListener winner, String remoteId) {
        if (winner == null) {
            Logger2.logError(TAG, "Received null winner entry to notify in display winner");
            return;
        }

        // Removing rather than reading means a second notification for the same id finds nothing
        // and is logged as an error.
        final RemoteNotifier notifier = notifiers.remove(remoteId);
        if (notifier == null) {
            Logger2.logErrorWithThrowable(TAG, "Remote Bidder did not get to initialize notifier",
                new Throwable());
        } else {
            notifier.onImpression(winnerName, winner);
        }
    }

    public RemoteAuctionResult runAuction(String remoteId) {
        long startTime = System.currentTimeMillis();
        String url = config.getBaseUrl() + AUCTION_PATH;

        JSONObject payload = buildPayload(remoteId);
        HttpResponse response = BidRequests.sendPostRequest(url, TIMEOUT_MS, payload.toString());
        RemoteAuctionResult auctionResult = RemoteBidsParser.parseResponse(response, startTime);

        // A notifier is stored even when the request failed, in which case its notification data
        // is empty.
        notifiers.put(remoteId, new RemoteNotifier(config.getBaseUrl(),
            remoteId, auctionResult.getNotificationData()));

        return auctionResult;
    }

    /**
     * Holds the auction id, base URL and bidder list. The RemoteBidder keeps this same instance,
     * so setter calls made after build() still affect later auctions.
     */
    public static class Builder {

        public String id;
        public String url;
        public List<Named> bidders = new LinkedList<>();

        public Builder() {
            id = "";
            url = "";
        }

        public Named build() {
            return new RemoteBidder(this);
        }

        public String getId() {
            return id;
        }

        public String getBaseUrl() {
            return url;
        }

        public List<Named> getBidders() {
            return bidders;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setBaseUrl(String baseUrl) {
            this.url = baseUrl;
            return this;
        }

        public Builder setBidders(List<Named> bidders) {
            this.bidders = bidders;
            return this;
        }
    }
}
