package app.bidding;

import androidx.annotation.Nullable;

/**
 * Price-ranked entry for BidCollection. a() may return null.
 */
public class Bid implements com.facebook.biddingkit.p.b, Comparable<Bid> {

    @Nullable
    public com.facebook.biddingkit.i.b bid;

    public double price;

    public String payload;

    public Bid(@Nullable com.facebook.biddingkit.i.b bid, double price, String payload) {
        this.bid = bid;
        this.price = price;
        this.payload = payload;
    }

    @Nullable
    @Override
    public com.facebook.biddingkit.i.b a() {
        return bid;
    }

    @Override
    public double b() {
        return price;
    }

    @Override
    public String c() {
        return payload;
    }

    // Orders by descending price; never reports two entries as equal
    @Override
    public int compareTo(Bid o) {
        // Ties return -1, so entries with equal prices are all kept in a TreeSet instead of being
        // merged.
        if (o.b() > b()) {
            return 1;
        } else {
            return -1;
        }
    }

}
