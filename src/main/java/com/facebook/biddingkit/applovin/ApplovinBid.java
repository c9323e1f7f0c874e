/*
 * Holds one bid parsed from an HTTP response body, reading only the first bid of the first seat,
 * and exposes it through the Bid interface. Parsing happens once in the constructor; on any
 * failure the fields keep whatever they held when the error was thrown.
 */
package com.facebook.biddingkit.applovin;

import com.facebook.biddingkit.network.http.HttpResponse;

import org.json.JSONObject;

public class ApplovinBid implements com.facebook.biddingkit.bid.Bid {

  public static final String LOG_TAG = "ApplovinBid";
  public String adMarkup = "";
  public double price;
  public String currency = "";
  public String lossUrl = "";
  public String winUrl = "";
  public String placementId = "";


  public ApplovinBid(final HttpResponse response) {
    try {
      final JSONObject responseJson = new JSONObject(response.getBody());
      // Reads seatbid[0].bid[0]; an empty array or a missing key throws and lands in the catch.
      final JSONObject bid = responseJson.getJSONArray("seatbid").getJSONObject(0).getJSONArray("bid").getJSONObject(0);
      lossUrl = bid.getString("lurl");
      winUrl = bid.getString("nurl");
      adMarkup = bid.getString("adm");
      // Price is scaled by 100, e.g. 1.25 becomes 125.0; ApplovinNotifier divides by 100 when it
      // fills the price into its URLs.
      price = bid.getDouble("price") * 100;
      placementId = "";
      // Reached only after all reads succeed, so a failed parse leaves currency as "" and price as
      // 0.0, while a failure after lurl still leaves lossUrl filled.
      currency = "USD";
    } catch (Exception ex) {
      com.facebook.biddingkit.logging.Logger2.logErrorWithThrowable(LOG_TAG, "Failed to parse response body", ex);
    }
  }

  @Override
  public String getBidderName() {
    return ApplovinBidder.BIDDER_ID;
  }

  @Override
  public double getPrice() {
    return price;
  }

  @Override
  public String getPayload() {
    return adMarkup;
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

  public String getWinUrl() {
    return winUrl;
  }
}
