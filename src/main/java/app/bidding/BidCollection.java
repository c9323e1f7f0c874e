/*
 * Collects bids in a TreeSet ordered by Bid.compareTo, highest price first, so getTopBid returns
 * the best bid.
 */
package app.bidding;

import java.util.SortedSet;
import java.util.TreeSet;

public class BidCollection implements com.facebook.biddingkit.listener.AdLoadListener {

    /**
     * Natural ordering means each entry is compared as a Bid; entries of any other type fail with
     * ClassCastException.
     */
    public SortedSet<com.facebook.biddingkit.listener.AdErrorListener> bids = new TreeSet<>();

    @Override
    public Iterable<com.facebook.biddingkit.listener.AdErrorListener> getBids() {
        return bids;
    }

    @Override
    public com.facebook.biddingkit.listener.AdLoadListener createWaterfallCopy() {
        // The copy re-inserts the same entry objects into a new set rather than copying them.
        com.facebook.biddingkit.listener.AdLoadListener bidCollection = new BidCollection();
        for (com.facebook.biddingkit.listener.AdErrorListener bid: bids) {
            bidCollection.insert(bid);
        }
        return bidCollection;
    }

    @Override
    public void insert(com.facebook.biddingkit.bid.Bid bid) {
        // Wraps the raw bid together with its price and bidder name.
        bids.add(new Bid(bid, bid.getPrice(), bid.getBidderName()));
    }

    @Override
    public void insert(com.facebook.biddingkit.listener.AdErrorListener entry) {
        bids.add(entry);
    }

    public com.facebook.biddingkit.listener.AdErrorListener getTopBid() {
        // TreeSet.first throws NoSuchElementException when no bid has been inserted.
        return bids.first();
    }

    public int getBidCount() {
        return bids.size();
    }

}
