package com.facebook.biddingkit.applovin;

import com.facebook.biddingkit.j.a.g_2;

import org.json.JSONObject;

public class ApplovinBid implements com.facebook.biddingkit.i.b {

  public static final String LOG_TAG = "ApplovinBid";
  public String adMarkup = "";
  public double price;
  public String currency = "";
  public String lossUrl = "";
  public String winUrl = "";
  public String placementId = "";


  /**
   * On any parse failure the fields keep their defaults: empty strings and price 0.
   */
  public ApplovinBid(final g_2 response) {
    try {
      final JSONObject responseJson = new JSONObject(response.b());
      // Only the first bid of the first seat is read.
      final JSONObject bid = responseJson.getJSONArray("seatbid").getJSONObject(0).getJSONArray("bid").getJSONObject(0);
      lossUrl = bid.getString("lurl");
      winUrl = bid.getString("nurl");
      adMarkup = bid.getString("adm");
      // Stored in hundredths: a price of 1.25 becomes 125.0. ApplovinNotifier divides by 100 again
      // when filling URLs.
      price = bid.getDouble("price") * 100;
      placementId = "";
      currency = "USD";
    } catch (Exception ex) {
      com.facebook.biddingkit.l.b.d(LOG_TAG, "Failed to parse response body", ex);
    }
  }

  @Override
  public String a() {
    return ApplovinBidder.BIDDER_ID;
  }

  @Override
  public double d() {
    return price;
  }

  @Override
  public String e() {
    return adMarkup;
  }

  @Override
  public String f() {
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
