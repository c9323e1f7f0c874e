/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.network.request;

/** What an HTTP status of a bid request means to the kit. */
public enum HttpStatus {
    SUCCESS(200, "Bid received"),
    NO_BID(204, "No bid"),
    BAD_REQUEST(400, "Bad request"),
    TIMEOUT(408, "Request timed out"),
    SERVER_ERROR(500, "Bidder server error"),
    UNKNOWN(-1, "Unknown HTTP status");

    private final int code;
    private final String description;

    HttpStatus(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public static HttpStatus fromStatusCode(int code) {
        for (HttpStatus status : values()) {
            if (status.code == code) {
                return status;
            }
        }
        return UNKNOWN;
    }

    public String getDescription() {
        return description + " (" + code + ")";
    }
}
