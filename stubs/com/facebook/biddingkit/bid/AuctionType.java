/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.bid;

/** The OpenRTB auction type of a bid request. */
public enum AuctionType {
    FIRST_PRICE(1),
    SECOND_PRICE(2);

    private final int code;

    AuctionType(int code) {
        this.code = code;
    }

    public String toCodeString() {
        return Integer.toString(code);
    }
}
