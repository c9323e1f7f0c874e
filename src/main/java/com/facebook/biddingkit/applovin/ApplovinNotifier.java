/*
 * Reports the outcome of an Applovin bid by sending a GET request to the bid's win or loss URL.
 * ApplovinBidder attaches the parsed bid through setOptions after the bid request; onImpression
 * then builds the URL from that bid and from the given listener's bidder name and price, and sends
 * it with a 2000 ms timeout. With no bid attached, nothing is sent.
 */
package com.facebook.biddingkit.applovin;

import android.text.TextUtils;

import com.facebook.biddingkit.network.http.HttpResponse;

public class ApplovinNotifier implements com.facebook.biddingkit.bidder.EventListener {

  public static final String PRICE_PLACEHOLDER = "${AUCTION_PRICE}";
  public static final String LOSS_PLACEHOLDER = "${AUCTION_LOSS}";
  public static final String LOG_TAG = "ApplovinNotifier";
  public final int timeoutMs = 2000;
  public ApplovinBid options;

  private int defaultTimeoutMs() {
    return timeoutMs;
  }

  @Override
  public void onClick(String requestId, com.facebook.biddingkit.listener.AdLoadListener rewarded) {
  }

  @Override
  public void onImpression(String requestId, com.facebook.biddingkit.listener.AdErrorListener impression) {
    final String notifyUrl = buildNotifyUrl(impression);
    // An empty URL, from a missing bid or a bid whose URLs were not parsed, ends here without a
    // request.
    if (TextUtils.isEmpty(notifyUrl)) {
      return;
    }
    final HttpResponse response = com.facebook.biddingkit.network.request.BidRequests.sendGetRequest(notifyUrl, defaultTimeoutMs());
    // A null response is logged as "null" instead of being dereferenced.
    com.facebook.biddingkit.logging.Logger2.logVerbose(
        LOG_TAG,
        "Applovin notified with http status "
            + (response == null ? "null" : String.valueOf(response.getStatusCode())));
  }

  /** Win URL when this bidder won, else the loss URL with the loss reason filled in. */
  public String buildNotifyUrl(com.facebook.biddingkit.listener.AdErrorListener impression) {
    if (options == null) {
      return "";
    }
    // Counts as outbid when there is no impression or it belongs to another bidder; a matching
    // bidder name selects the win URL.
    final boolean outbid = impression == null || !ApplovinBidder.BIDDER_ID.equals(impression.getBidderName());

    final String url =
            outbid
                    ? options.getLossUrl().replace(LOSS_PLACEHOLDER, com.facebook.biddingkit.bidder.BidStatus.OUTBID.toCodeString())
                    : options.getWinUrl();
    // The price placeholder is filled only when an impression is given, scaled back by 100, e.g.
    // 250.0 becomes "2.5"; with no impression the URL is returned with the placeholder left in.
    return impression == null
        ? url
        : url.replace(PRICE_PLACEHOLDER, Double.toString(impression.getPrice() / 100.0));
  }

  public void setOptions(final ApplovinBid options){
    this.options = options;
  }
}
