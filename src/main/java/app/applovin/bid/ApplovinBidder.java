/*
 * Requests an interstitial bid for AppLovin through the bidding kit and reports the outcome to a
 * BidCallback. fetchBid first waits for a bid token from ApplovinAdPlatform; an empty token fails
 * at once, otherwise the bid request runs on the bidding kit's background executor, so callbacks
 * for that path arrive on that executor's thread. Only a bid with a positive price and a non-empty
 * payload is passed on.
 */
package app.applovin.bid;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amber.lib.config.GlobalConfig;

import ads.applovin.ApplovinAdPlatform;

public class ApplovinBidder {
    public static void fetchBid(@NonNull final ApplovinInterstitialAd interstitialAd, @NonNull final BidCallback callback) {
        ApplovinAdPlatform.getInstance().listener(bidToken -> {
            if (TextUtils.isEmpty(bidToken)) {
                callback.onError("bidToken is null");
            } else {
                com.facebook.biddingkit.util.BackgroundTasks.EXECUTOR.execute(() -> {
                    interstitialAd.getInfo().getUniqueId();
                    Context globalContext = GlobalConfig.getInstance().getGlobalContext();
                    com.facebook.biddingkit.applovin.ApplovinBidder appLovinBidder = (com.facebook.biddingkit.applovin.ApplovinBidder) new com.facebook.biddingkit.applovin.ApplovinBidder.Options(globalContext.getPackageName(), "Android",
                            com.facebook.biddingkit.bid.AdFormat.INTERSTITIAL, bidToken).build();
                    // A fresh auction id per request; it is handed to the callback together with
                    // the bid so a later notification can refer to the same auction.
                    String auctionId = com.facebook.biddingkit.util.AuctionIds.create();
                    com.facebook.biddingkit.bid.Bid bid = appLovinBidder.requestBid(auctionId);
                    // Acceptance needs all three conditions; the following branches name the first
                    // one that failed, e.g. a bid with price 0.0 reports the price message even if
                    // its payload is also empty.
                    if (bid != null && bid.getPrice() > 0.0d && !TextUtils.isEmpty(bid.getPayload())) {
                        callback.onBidReceived(appLovinBidder, auctionId, bid);
                    } else if (bid == null) {
                        callback.onError("applovin bid is null");
                    } else if (bid.getPrice() <= 0.0d) {
                        callback.onError("applovin bid price is not greater than 0");
                    } else if (TextUtils.isEmpty(bid.getPayload())) {
                        callback.onError("applovin bid payload is null");
                    } else {
                        callback.onError("applovin bid is invalid");
                    }
                });
            }
        });
    }

    public interface BidCallback {
        void onError(@NonNull String errMsg);

        void onBidReceived(@NonNull com.facebook.biddingkit.applovin.ApplovinBidder appLovinBidder, @NonNull String auctionID, @NonNull com.facebook.biddingkit.bid.Bid bid);
    }
}
