/*
 * Turns the HTTP response of a Tapjoy bid request into a TapjoyBid and logs the HTTP status and
 * the elapsed time. A null response or an empty body yields null; any other body is parsed by the
 * TapjoyBid constructor.
 */
package com.facebook.biddingkit.tapjoy;

import com.facebook.biddingkit.logging.Logger2;
import com.facebook.biddingkit.network.request.HttpStatus;
import com.facebook.biddingkit.network.http.HttpResponse;

public class TapjoyBidBuilder {
    public static final String TAG = "TapjoyBidBuilder";

    public static TapjoyBid buildBid(HttpResponse response, long startTime, String placementId) {
        if (response == null) {
            Logger2.logVerbose(TAG, "Got empty bid response");
            return null;
        }

        int statusCode = response.getStatusCode();

        // Bid logs
        Logger2.logVerbose(TAG, buildLogMessage(statusCode, startTime));

        String bidResponse = response.getBody();
        TapjoyBid bid = null;
        // An empty body logs the description of the HTTP status instead of a bid. A non-empty body
        // always produces a TapjoyBid, even when its JSON cannot be parsed.
        if (bidResponse == null || bidResponse.isEmpty()) {
            Logger2.logError(TAG, HttpStatus.fromStatusCode(statusCode).getDescription());
        } else {
            Logger2.logVerbose(TAG, "Bid response from Tapjoy: " + bidResponse);
            bid = new TapjoyBid(response, placementId);
        }
        return bid;
    }

    /**
     * The elapsed time is taken when this runs: startTime 1000 with the clock at 1350 gives "Time
     * taken: 350ms".
     */
    public static String buildLogMessage(int statusCode, long startTime) {
        StringBuilder sb = new StringBuilder();
        sb.append("Bid request for Tapjoy finished. ");
        sb.append("HTTP status: ").append(statusCode).append(". ");
        sb.append("Time taken: ")
            .append(System.currentTimeMillis() - startTime)
            .append("ms");
        return sb.toString();
    }
}
