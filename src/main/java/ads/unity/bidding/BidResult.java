package ads.unity.bidding;

import androidx.annotation.Nullable;

import g.u.a.h.b;

public class BidResult implements b, Comparable<BidResult> {
    @Nullable
    public g.u.a.c.b bid;
    public double price;
    public String auctionId;

    public BidResult(@Nullable g.u.a.c.b bid, double price, String auctionId) {
        this.bid = bid;
        this.price = price;
        this.auctionId = auctionId;
    }

    @Nullable
    @Override
    public g.u.a.c.b a() {
        return bid;
    }

    @Override
    public double b() {
        return price;
    }

    @Override
    public String c() {
        return auctionId;
    }

    @Override
    public int compareTo(BidResult o) {
        // Orders by descending price; equal prices return -1, never 0, so sorting treats no two
        // results as equal.
        return o.b() > this.b() ? 1 : -1;
    }
}
