/*
 * Parses a bid response body into price, currency and raw payload, using only the first bid of the
 * first seatbid. ChartboostBidBuilder constructs it when a response body is non-empty. Parse
 * failures are logged, not thrown.
 */
package com.facebook.biddingkit.chartboost;

import android.annotation.SuppressLint;

import com.facebook.biddingkit.logging.Logger2;
import com.facebook.biddingkit.bid.Bid;
import com.facebook.biddingkit.network.http.HttpResponse;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Model class that contains the result of a {@link ChartboostBidder}'s bid request.
 * It can be added to an auction.
 */
public class ChartboostBid implements Bid {

    public static final String TAG = "ChartboostBid";
    public double priceCents;
    public String rawResponse;
    public String placementId;
    public String currency;

    @SuppressLint("CatchGeneralException")
    public ChartboostBid(HttpResponse response) {
        // These defaults keep the getters non-null when parsing fails; priceCents stays 0.0.
        rawResponse = "";
        placementId = "";
        currency = "";

        try {
            JSONObject jsonObject = new JSONObject(response.getBody());
            JSONArray seatArray = jsonObject.getJSONArray("seatbid");
            JSONObject seatbid = seatArray.getJSONObject(0);
            JSONArray bids = seatbid.getJSONArray("bid");
            JSONObject bidDataObject = bids.getJSONObject(0);

            // These assignments run only after all four lookups succeed, so a missing seatbid or
            // bid leaves every field at its default, while a failure on price or cur leaves the
            // earlier fields set.
            rawResponse = response.getBody();
            // The response price is scaled by 100, so 1.25 becomes 125.0, and getPrice returns
            // this scaled value.
            priceCents = bidDataObject.getDouble("price") * 100;
            placementId = "";
            currency = jsonObject.getString("cur");

        } catch (Exception e) {
            Logger2.logErrorWithThrowable(TAG, "Failed to parse response body", e);
        }
    }

    @Override
    public String getBidderName() {
        return ChartboostBidder.BIDDER_NAME;
    }

    @Override
    public double getPrice() {
        return priceCents;
    }

    @Override
    public String getPayload() {
        return rawResponse;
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
