package app.bidding;

import java.util.SortedSet;
import java.util.TreeSet;

public class BidCollection implements com.facebook.biddingkit.p.a {

    /**
     * Ordered by Bid.compareTo, highest price first. Entries passed to d() must be Bid instances,
     * or adding them throws ClassCastException.
     */
    public SortedSet<com.facebook.biddingkit.p.b> bids = new TreeSet<>();

    @Override
    public Iterable<com.facebook.biddingkit.p.b> a() {
        return bids;
    }

    @Override
    public com.facebook.biddingkit.p.a b() {
        // The copy holds the same entry objects, sorted again into a new set.
        com.facebook.biddingkit.p.a bidCollection = new BidCollection();
        for (com.facebook.biddingkit.p.b bid: bids) {
            bidCollection.d(bid);
        }
        return bidCollection;
    }

    @Override
    public void c(com.facebook.biddingkit.i.b bid) {
        bids.add(new Bid(bid, bid.d(), bid.a()));
    }

    @Override
    public void d(com.facebook.biddingkit.p.b entry) {
        bids.add(entry);
    }

    public com.facebook.biddingkit.p.b getTopBid() {
        // Throws NoSuchElementException when the set is empty; otherwise returns the
        // highest-priced entry.
        return bids.first();
    }

    public int getBidCount() {
        return bids.size();
    }

}
