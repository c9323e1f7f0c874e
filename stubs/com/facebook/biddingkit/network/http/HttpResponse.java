/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.network.http;

/** The answer to one HTTP request: status, body and the URL asked. */
public class HttpResponse {
    private final String url;
    private final int statusCode;
    private final String body;

    public HttpResponse(String url, int statusCode, String body) {
        this.url = url;
        this.statusCode = statusCode;
        this.body = body;
    }

    public String getUrl() {
        return url;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getBody() {
        return body;
    }
}
