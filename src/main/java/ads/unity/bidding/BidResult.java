/*
 * Wraps a Bid with a price and a name so UnityBidAd can pass it to the bidder's win, loss and
 * display notices.
 */
package ads.unity.bidding;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.bid.Bid;
import com.facebook.biddingkit.listener.AdErrorListener;

public class BidResult implements AdErrorListener, Comparable<BidResult> {
    @Nullable
    public Bid bid;
    public double price;
    public String auctionId;

    public BidResult(@Nullable Bid bid, double price, String auctionId) {
        this.bid = bid;
        this.price = price;
        this.auctionId = auctionId;
    }

    @Nullable
    @Override
    public Bid getBid() {
        return bid;
    }

    @Override
    public double getPrice() {
        return price;
    }

    /**
     * Returns the auctionId field, which UnityBidAd fills with the Bid's bidder name.
     */
    @Override
    public String getBidderName() {
        return auctionId;
    }

    /**
     * Sorting results priced 1.0 and 3.0 puts 3.0 first.
     */
    @Override
    public int compareTo(BidResult o) {
        // Orders by descending price; equal prices compare as equal.
        return Double.compare(o.getPrice(), this.getPrice());
    }
}
