/*
 * Immutable holder for one remote auction's outcome: the parsed bids, the server's notification
 * data and the time taken.
 */
package com.facebook.biddingkit.remote;

import java.util.List;

public class RemoteAuctionResult {

    public final List<RemoteBid> bids;
    public final String notificationData;
    /**
     * Milliseconds from the auction start until the response is parsed, including the HTTP round
     * trip.
     */
    public final long elapsedMillis;

    public RemoteAuctionResult(String notificationData,
        List<RemoteBid> bids,
        long elapsedMillis) {
        this.notificationData = notificationData;
        this.bids = bids;
        this.elapsedMillis = elapsedMillis;
    }

    public List<RemoteBid> getBids() {
        return bids;
    }

    public long getElapsedMillis() {
        return elapsedMillis;
    }

    public String getNotificationData() {
        return notificationData;
    }
}
