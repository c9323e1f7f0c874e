package com.facebook.biddingkit.bidder;

/**
 * Enumeration of possible bid status reasons.
 */
public enum BidStatus {

    /**
     * Ad won the bid
     */
    WIN(0),

    /**
     * Timeout before the bid could be completed.
     */
    TIMEOUT(2),

    /**
     * Bidder returned no bid
     */
    NO_BID(9),

    /**
     * This bidder did not win the auction.
     */
    OUTBID(102),

    /**
     * This bidder has not sent a {@link Bidder#requestBid(String)} request on the latest auction.
     */
    DID_NOT_PARTICIPATE(2003);

    /**
     * The numeric code is what gets sent, not the enum name.
     */
    public final int mCode;

    BidStatus(int code) {
        mCode = code;
    }

    /**
     * Converts status to string form.
     *
     * @return String form of status.
     */
    public String toCodeString() {
        // For example, OUTBID yields "102" and WIN yields "0".
        return Integer.toString(mCode);
    }
}
