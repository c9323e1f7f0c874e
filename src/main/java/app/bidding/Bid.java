/*
 * Wraps a biddingkit bid with its price and bidder name, and orders bids by descending price so a
 * sorted set yields the highest bid first.
 */
package app.bidding;

import androidx.annotation.Nullable;

public class Bid implements com.facebook.biddingkit.listener.AdErrorListener, Comparable<Bid> {

    @Nullable
    public com.facebook.biddingkit.bid.Bid bid;

    public double price;

    /**
     * Returned as the bidder name.
     */
    public String payload;

    public Bid(@Nullable com.facebook.biddingkit.bid.Bid bid, double price, String payload) {
        this.bid = bid;
        this.price = price;
        this.payload = payload;
    }

    @Nullable
    @Override
    public com.facebook.biddingkit.bid.Bid getBid() {
        return bid;
    }

    @Override
    public double getPrice() {
        return price;
    }

    @Override
    public String getBidderName() {
        return payload;
    }

    // Orders by descending price; never reports two entries as equal
    @Override
    public int compareTo(Bid o) {
        // Equal prices return -1, so a TreeSet keeps tied bids as separate entries; compareTo with
        // itself also returns -1.
        if (o.getPrice() > getPrice()) {
            return 1;
        } else {
            return -1;
        }
    }

}
