/*
 * Builds one bid from a JSON entry of the remote auction response. Fields start as zero or empty
 * and are filled only when the bidder name is supported. A parse error keeps whatever was set
 * before it.
 */
package com.facebook.biddingkit.remote;

import android.annotation.SuppressLint;

import com.facebook.biddingkit.bid.Bid;
import com.facebook.biddingkit.bid.BidValidator;
import com.facebook.biddingkit.logging.Logger2;

import org.json.JSONObject;

public class RemoteBid implements Bid {

    public static final String TAG = "RemoteBid";

    public double priceCents = 0.0;
    public String bidPayload = "";
    public String placementId = "";
    public String bidderName = "";
    public String currency = "";

    @SuppressLint({"CatchGeneralException", "BadCatchBlock"})
    public RemoteBid(final JSONObject bidData) {
        try {
            // A missing "name" throws here, and the bid keeps every default, including an empty
            // bidder name.
            String label = bidData.getString("name");
            String bidderName = BidValidator.getSupportedName(label);
            if (bidderName != null) {
                this.bidderName = bidderName;
                // The server price is multiplied by 100, so 1.25 becomes 125.0 cents; a missing
                // price gives 0.0.
                priceCents = bidData.optDouble("price", 0.0) * 100;
                // If this object or its bid_payload is missing, the name and price already set are
                // kept, while payload, currency and placement stay empty.
                JSONObject renderingData = bidData.getJSONObject("sdk_rendering_data");
                bidPayload = renderingData.getString("bid_payload");
                // optString returns "" when the key is absent.
                currency = bidData.optString("cur");
                placementId = bidData.optString("adunit_id");
            } else {
                // Keep the raw name even if the bidder is not supported
                this.bidderName = label;
            }
        } catch (Exception ex) {
            Logger2.logErrorWithThrowable(TAG, "Failed to parse bid response body", ex);
        }
    }

    @Override
    public String getBidderName() {
        return bidderName;
    }

    @Override
    public double getPrice() {
        return priceCents;
    }

    @Override
    public String getPayload() {
        return bidPayload;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

}
