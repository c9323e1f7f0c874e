package com.facebook.biddingkit.applovin;

import com.facebook.biddingkit.j.a.g_2;

public class ApplovinBidBuilder {

  public static final String LOG_TAG = "ApplovinBidBuilder";

  /**
   * Returns null for a null response and for a null or empty body, so callers must handle null.
   * timestamp is the start time in epoch milliseconds.
   */
  public static ApplovinBid buildBid(g_2 response, long timestamp) {
    ApplovinBid bid = null;

    if (response == null) {
      com.facebook.biddingkit.l.b.a(LOG_TAG, "Got empty http response");
      return null;
    }

    com.facebook.biddingkit.l.b.a(LOG_TAG, buildTimingMessage(response.d(), timestamp));

    final String body = response.b();
    if (body == null || body.isEmpty()) {
      // With no body, only a message derived from the HTTP status is logged and no bid is built.
      com.facebook.biddingkit.l.b.c(LOG_TAG, com.facebook.biddingkit.j.b.a.c(response.d()).a());
    } else {
      com.facebook.biddingkit.l.b.a(LOG_TAG, "Bid response from Applovin: " + body);
      bid = new ApplovinBid(response);
    }
    return bid;
  }

  /**
   * A request started 1000 ms before this call gives "Time taken: 1000ms".
   */
  public static String buildTimingMessage(int statusCode, long timestamp) {
    final StringBuilder timeMessage = new StringBuilder("Bid request for Applovin finished. ");
    timeMessage.append("HTTP status: " + statusCode + ". ");
    timeMessage.append("Time taken: " + (System.currentTimeMillis() - timestamp) + "ms");
    return timeMessage.toString();
  }
}
