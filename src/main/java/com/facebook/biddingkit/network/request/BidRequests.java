/*
 * Sends one HTTP GET or POST through a fresh BidNetworkClient per call, setting its timeout before
 * executing.
 */
package com.facebook.biddingkit.network.request;

import com.facebook.biddingkit.network.http.BidNetworkClient;
import com.facebook.biddingkit.network.http.HttpResponse;

import java.nio.charset.Charset;

public class BidRequests {

  public static HttpResponse sendGetRequest(String url,
      int timeout) {

    BidNetworkClient client = NetworkClientFactory.createClient();
    client.setTimeoutMs(timeout);

    return client.executeGet(url, null);
  }

  public static HttpResponse sendPostRequest(String url,
      int timeout, String payload) {

    BidNetworkClient client = NetworkClientFactory.createClient();
    client.setTimeoutMs(timeout);

    // The payload string is encoded as UTF-8 bytes and sent as application/json.
    return client.executePost(url, "application/json", payload.getBytes(Charset.forName("UTF-8")));


  }

}
