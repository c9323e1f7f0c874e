/*
 * Turns the HTTP response of a remote auction into a RemoteAuctionResult. The elapsed time is
 * measured first, then the body is parsed into bids and notification data. A null response, an
 * empty body or invalid JSON never throws. Instead it yields a result with no bids and empty
 * notification data.
 */
package com.facebook.biddingkit.remote;

import com.facebook.biddingkit.logging.Logger2;
import com.facebook.biddingkit.network.http.HttpResponse;
import com.facebook.biddingkit.network.request.HttpStatus;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RemoteBidsParser {

    public static final String TAG = "RemoteBidsBuilder";

    public static RemoteAuctionResult parseResponse(HttpResponse response, long startTime) {
        // Measured at parse time, so it includes the request that came before.
        long elapsedMillis = System.currentTimeMillis() - startTime;
        List<RemoteBid> bids = new LinkedList<>();
        String notificationData = "";
        if (response == null) {
            Logger2.logVerbose(TAG, "Got empty http response from Server");
            return new RemoteAuctionResult(notificationData, bids, elapsedMillis);
        }
        Logger2.logVerbose(TAG, finishedMessage(response.getStatusCode(), elapsedMillis));
        String responseString = response.getBody();
        // A null or empty body is treated as a failure and logged with the description of its HTTP
        // status.
        if (responseString != null && !responseString.isEmpty()) {
            Logger2.logVerbose(TAG,
                "Bid response from Server (" + response.getUrl() + "): "
                    + responseString);
            try {
                JSONObject responseJson = new JSONObject(responseString);
                bids = parseBids(responseJson);
                notificationData = parseNotificationData(responseJson);
            } catch (JSONException ex) {
                Logger2.logErrorWithThrowable(TAG, "Failed to parse response json.", ex);
            }
        } else {
            Logger2.logError(TAG, statusMessage(response.getStatusCode()));
        }
        return new RemoteAuctionResult(notificationData, bids, elapsedMillis);
    }

    public static String statusMessage(int statusCode) {
        return HttpStatus.fromStatusCode(statusCode).getDescription();
    }

    public static String finishedMessage(int statusCode, long elapsedMillis) {
        return "Bid request for remote finished. HTTP status: " + statusCode + ". Time taken: "
            + elapsedMillis + "ms";
    }

    public static List<RemoteBid> parseBids(JSONObject responseJson) {
        List<RemoteBid> bids = new LinkedList<>();
        try {
            JSONArray bidsArray = responseJson.getJSONArray("bids");
            for (int i = 0; i < bidsArray.length(); i++) {
                JSONObject bidData = bidsArray.getJSONObject(i);
                // Entries without a true "is_bidder" flag are skipped; optBoolean treats a missing
                // key as false.
                if (bidData.optBoolean("is_bidder")) {
                    bids.add(new RemoteBid(bidData));
                }
            }
        } catch (JSONException ex) {
            Logger2.logErrorWithThrowable(TAG, "Failed to parse remote bid response", ex);
        }
        return bids;
    }

    public static String parseNotificationData(JSONObject responseJson) {
        // Returns "" when the key is absent.
        return responseJson.optString("notification_data");
    }
}
