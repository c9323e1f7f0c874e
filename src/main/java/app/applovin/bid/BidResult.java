package app.applovin.bid;

import androidx.annotation.Nullable;

import g.d.a.h.b;

/**
 * Bid with its price and payload, exposed through the single-letter interface methods.
 */
public class BidResult implements b, Comparable<BidResult> {
    @Nullable
    public g.d.a.d.b bid;
    public double price;
    public String payload;

    public BidResult(@Nullable g.d.a.d.b bid, double price, String payload) {
        this.bid = bid;
        this.price = price;
        this.payload = payload;
    }

    @Nullable
    @Override
    public g.d.a.d.b a() {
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

    /**
     * Sorting puts the higher price first; a lower or equal other price gives -1.
     */
    @Override
    public int compareTo(BidResult bid) {
        return bid.b() > this.b() ? 1 : -1;
    }
}
