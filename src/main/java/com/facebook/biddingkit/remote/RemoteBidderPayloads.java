/*
 * Builds the JSON body of a remote auction request. Each configured bidder that is a Bidder with a
 * remote name contributes its own payload, made for the current auction id. The result looks like
 * {"bidder_data": {remoteName: bidderPayload}}.
 */
package com.facebook.biddingkit.remote;

import com.facebook.biddingkit.bid.BidValidator;
import com.facebook.biddingkit.bidder.Bidder;
import com.facebook.biddingkit.bidder.Named;
import com.facebook.biddingkit.logging.Logger2;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteBidderPayloads {

    public static final String TAG = "RemoteBidderPayloadBuilder";

    public static JSONObject buildPayload(RemoteBidder.Builder config) {
        JSONObject payload = new JSONObject();
        try {
            JSONObject biddersData = new JSONObject();

            for (Named named : config.getBidders()) {
                // Entries that only implement Named cannot create a payload and are skipped.
                if (!(named instanceof Bidder)) {
                    Logger2.logError(TAG, "Cannot construct bidder_data for incompatible bidder: "
                        + named.getName());
                    continue;
                }
                Bidder bidder = (Bidder) named;
                // A null remote name means this bidder takes no part in the remote auction, so it
                // is left out.
                String name = BidValidator.getRemoteName(bidder.getName());
                if (name != null) {
                    JSONObject biddingData = bidder.createPayload(config.getId());
                    biddersData.put(name, biddingData);
                } else {
                    Logger2.logVerbose(TAG, "Bidder not supported for remote auction: '"
                        + bidder.getName() + "'");
                }
            }

            payload.put("bidder_data", biddersData);
        } catch (JSONException ex) {
            Logger2.logErrorWithThrowable(TAG, "Creating Remote Payload failed", ex);
        }

        Logger2.logVerbose(TAG, "Bid request for Remote: " + payload.toString());

        return payload;
    }

}
