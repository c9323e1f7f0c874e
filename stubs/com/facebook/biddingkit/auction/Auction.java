/*
 * Stand-in for the Facebook Bidding Kit (com.facebook.biddingkit), whose parts the repository lacks.
 * It has only the members that the app calls.
 */
package com.facebook.biddingkit.auction;

import android.os.Handler;
import android.os.Looper;

import com.facebook.biddingkit.bid.Bid;
import com.facebook.biddingkit.bidder.Bidder;
import com.facebook.biddingkit.bidder.Named;
import com.facebook.biddingkit.listener.AdErrorListener;
import com.facebook.biddingkit.listener.AdLoadListener;
import com.facebook.biddingkit.remote.RemoteBid;
import com.facebook.biddingkit.remote.RemoteBidder;
import com.facebook.biddingkit.util.AuctionIds;
import com.facebook.biddingkit.util.BackgroundTasks;

import java.util.ArrayList;
import java.util.List;

/**
 * One auction among a set of bidders. It asks each bidder for a bid on the kit's executor, adds
 * the bids to a copy of the given waterfall and hands that to the listener on the main thread.
 * A remote auction asks the bidding server at the base URL instead.
 */
public class Auction {
    private final String name;
    private final List<Named> bidders;
    private volatile String auctionId;

    Auction(String name, List<Named> bidders) {
        this.name = name;
        this.bidders = bidders;
    }

    public void startAuction(final AdLoadListener waterfall, final AuctionListener listener) {
        BackgroundTasks.EXECUTOR.execute(() -> {
            String id = AuctionIds.create();
            auctionId = id;
            AdLoadListener result = waterfall.createWaterfallCopy();
            for (Named named : bidders) {
                if (named instanceof Bidder) {
                    Bid bid = ((Bidder) named).requestBid(id);
                    if (bid != null) {
                        result.insert(bid);
                    }
                }
            }
            complete(result, listener);
        });
    }

    public void startRemoteAuction(final String baseUrl, final AdLoadListener waterfall,
                                   final AuctionListener listener) {
        BackgroundTasks.EXECUTOR.execute(() -> {
            String id = AuctionIds.create();
            auctionId = id;
            RemoteBidder remote = new RemoteBidder(new RemoteBidder.Builder().setBaseUrl(baseUrl).setBidders(bidders));
            AdLoadListener result = waterfall.createWaterfallCopy();
            for (RemoteBid bid : remote.runAuction(id).getBids()) {
                result.insert(bid);
            }
            complete(result, listener);
        });
    }

    /** Tells every bidder which entry was shown. */
    public void notifyDisplayWinner(final AdErrorListener winner) {
        final String id = auctionId;
        BackgroundTasks.EXECUTOR.execute(() -> {
            for (Named named : bidders) {
                if (named instanceof Bidder) {
                    ((Bidder) named).notifyLoss(id, winner, id);
                }
            }
        });
    }

    private void complete(final AdLoadListener result, final AuctionListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAuctionCompleted(result));
        }
    }

    /** Builds an Auction. */
    public static class Builder {
        private final List<Named> bidders = new ArrayList<>();
        private String name = "";

        public Builder addBidder(Named bidder) {
            if (bidder != null) {
                bidders.add(bidder);
            }
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Auction build() {
            return new Auction(name, new ArrayList<>(bidders));
        }
    }
}
