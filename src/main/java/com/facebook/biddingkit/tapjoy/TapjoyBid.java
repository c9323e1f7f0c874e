/*
 * Holds one Tapjoy bid parsed from an HTTP bid response. The constructor reads the first bid of
 * the first seat. The getters expose the price, payload, currency, placement and the win and loss
 * notification URLs to the auction and to TapjoyNotifier.
 */
package com.facebook.biddingkit.tapjoy;

import com.facebook.biddingkit.bid.Bid;
import com.facebook.biddingkit.logging.Logger2;
import com.facebook.biddingkit.network.http.HttpResponse;

import org.json.JSONObject;

public class TapjoyBid implements Bid {
    public static final String TAG = "TapjoyBid";

    public double price;
    public String tapjoyData = "";
    public String placementId = "";
    public String currency = "";
    public String lossUrl = "";
    public String winUrl = "";

    public TapjoyBid(HttpResponse response, String placementId) {
        try {
            JSONObject body = new JSONObject(response.getBody());
            JSONObject bid = body.getJSONArray("seatbid").getJSONObject(0)
                .getJSONArray("bid").getJSONObject(0);
            tapjoyData = bid.getJSONObject("ext").getString("tj_data");
            // The price is stored in hundredths, so 1.25 becomes 125.0. TapjoyNotifier divides by
            // 100 again when it writes the price into a URL.
            price = bid.getDouble("price") * 100;
            currency = body.getString("cur");
            this.placementId = placementId;
            // optString returns an empty string when lurl or nurl is absent, so a missing URL does
            // not fail the parse.
            lossUrl = bid.optString("lurl");
            winUrl = bid.optString("nurl");
        } catch (Exception e) {
            Logger2.logErrorWithThrowable(TAG, "Failed to parse response body", e);
        }
    }

    @Override
    public String getBidderName() {
        return "TAPJOY_BIDDER";
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public String getPayload() {
        return tapjoyData;
    }

    @Override
    public String getCurrency() {
        return currency;
    }

    public String getLossUrl() {
        return lossUrl;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public String getWinUrl() { return winUrl; }

}
