package com.facebook.biddingkit.bidder;

/**
 * Bidder name
 */
public interface Named {
    /**
     * Bidder name
     */
    String getName();
}
