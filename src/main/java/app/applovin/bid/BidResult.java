/*
 * Holds a bidding-kit Bid with a price and a name string, serves them through the AdErrorListener
 * getters, and orders instances by price.
 */
package app.applovin.bid;

import androidx.annotation.Nullable;


public class BidResult implements com.facebook.biddingkit.listener.AdErrorListener, Comparable<BidResult> {
    @Nullable
    public com.facebook.biddingkit.bid.Bid bid;
    public double price;
    public String payload;

    public BidResult(@Nullable com.facebook.biddingkit.bid.Bid bid, double price, String payload) {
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
        // Returns the third constructor argument, which is stored as payload.
        return payload;
    }

    /**
     * Sorting puts the higher price first; equal prices compare as equal.
     */
    @Override
    public int compareTo(BidResult bid) {
        // Arguments are swapped: for this 1.0 and other 2.0, Double.compare(2.0, 1.0) is positive,
        // so this sorts after the other.
        return Double.compare(bid.getPrice(), this.getPrice());
    }
}
