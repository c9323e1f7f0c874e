/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.network.request;

import com.facebook.biddingkit.network.http.BidNetworkClient;

/** Makes the HTTP client of one request. */
public final class NetworkClientFactory {
    private NetworkClientFactory() {
    }

    public static BidNetworkClient createClient() {
        return new BidNetworkClient();
    }
}
