/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.network.http;

import java.util.Map;

/**
 * The kit's HTTP client for bid requests and win/loss notices. Bidding servers cannot be reached
 * here: every request is answered as a bidder answers when it does not bid, HTTP 204 with an
 * empty body, and nothing is sent.
 */
public class BidNetworkClient {
    public static final int HTTP_NO_CONTENT = 204;

    private int timeoutMs;

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public HttpResponse executeGet(String url, Map<String, String> headers) {
        return new HttpResponse(url, HTTP_NO_CONTENT, "");
    }

    public HttpResponse executePost(String url, String contentType, byte[] body) {
        return new HttpResponse(url, HTTP_NO_CONTENT, "");
    }
}
