/*
 * Turns the response to an Applovin bid request into an ApplovinBid, logging how long the request
 * took. A null response or an empty body yields null; any other body yields a bid, even one whose
 * body then fails to parse.
 */
package com.facebook.biddingkit.applovin;

import com.facebook.biddingkit.network.http.HttpResponse;

public class ApplovinBidBuilder {

  public static final String LOG_TAG = "ApplovinBidBuilder";

  public static ApplovinBid buildBid(HttpResponse response, long timestamp) {
    ApplovinBid bid = null;

    if (response == null) {
      com.facebook.biddingkit.logging.Logger2.logVerbose(LOG_TAG, "Got empty http response");
      return null;
    }

    com.facebook.biddingkit.logging.Logger2.logVerbose(LOG_TAG, buildTimingMessage(response.getStatusCode(), timestamp));

    final String body = response.getBody();
    // An empty body logs the status description instead of building a bid, so callers get null
    // here just as for a null response.
    if (body == null || body.isEmpty()) {
      com.facebook.biddingkit.logging.Logger2.logError(LOG_TAG, com.facebook.biddingkit.network.request.HttpStatus.fromStatusCode(response.getStatusCode()).getDescription());
    } else {
      com.facebook.biddingkit.logging.Logger2.logVerbose(LOG_TAG, "Bid response from Applovin: " + body);
      bid = new ApplovinBid(response);
    }
    return bid;
  }

  public static String buildTimingMessage(int statusCode, long timestamp) {
    final StringBuilder timeMessage = new StringBuilder("Bid request for Applovin finished. ");
    timeMessage.append("HTTP status: " + statusCode + ". ");
    // Elapsed time runs from the caller's timestamp to now, e.g. a start of 1000 and a current
    // time of 1350 give 350ms.
    timeMessage.append("Time taken: " + (System.currentTimeMillis() - timestamp) + "ms");
    return timeMessage.toString();
  }
}
