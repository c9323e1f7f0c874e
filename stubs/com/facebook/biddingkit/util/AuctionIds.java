/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.util;

import java.util.UUID;

/** Makes the id of one auction. */
public final class AuctionIds {
    private AuctionIds() {
    }

    public static String create() {
        return UUID.randomUUID().toString();
    }
}
