package com.facebook.biddingkit.chartboost;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.logging.Logger2;
import com.facebook.biddingkit.network.request.HttpStatus;
import com.facebook.biddingkit.network.http.HttpResponse;

/**
 * Utility class that helps in building a ChartboostBid object for an http response.
 *
 */
public class ChartboostBidBuilder {

    public static final String TAG = "ChartboostBidBuilder";

    /**
     * Builds a ChartboostBid for a given http response.
     *
     * @param response an {@link HttpResponse} object, could be null.
     * @param startTimeMs timestamp when bid request started, used for logging only.
     * @return an {@link ChartboostBid} object if everything went well; null otherwise.
     */
    @Nullable
    public static ChartboostBid buildBid(HttpResponse response, long startTimeMs) {
        // A null response means no bid; null is returned.
        if (response == null) {
            Logger2.logVerbose(TAG, "Got empty http response");
            return null;
        }

        Logger2.logVerbose(TAG, describeResponse(response.getStatusCode(), startTimeMs));

        ChartboostBid bid = null;
        // A null or empty body is logged with the HTTP status description, and null is returned.
        if (response.getBody() == null || response.getBody().isEmpty()) {
            Logger2.logError(TAG, HttpStatus.fromStatusCode(response.getStatusCode()).getDescription());
        } else {
            Logger2.logVerbose(TAG, "Bid response from Chartboost: " + response.getBody());
            bid = new ChartboostBid(response);
        }

        return bid;
    }

    /**
     * Elapsed time is taken when this is called. For example, a start of 1000 and a current time
     * of 1350 gives "350ms".
     */
    public static String describeResponse(int status, long startTimeMs) {
        StringBuilder builder = new StringBuilder();
        builder.append("Bid request for Chartboost finished. HTTP status: " + status + ". ");
        builder.append("Time taken: " + (System.currentTimeMillis() - startTimeMs) + "ms");
        return builder.toString();
    }

}
