/*
 * Adapter from ApplovinBidder's BidCallback to one ApplovinInterstitialAd: a failure becomes an ad
 * error on its event listener, and a received bid is stored on the ad, sets its eCPM and starts
 * the interstitial load.
 */
package app.applovin.bid;

import ads.callback2.AdStateCallback;
import ads.error.AdError2;
import org.jetbrains.annotations.NotNull;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;

public final class BidListener implements ApplovinBidder.BidCallback {

    public final ApplovinInterstitialAd interstitialAd;

    public BidListener(ApplovinInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onError(@NotNull String errMsg) {
        Intrinsics.checkNotNullParameter(errMsg, "errMsg");
        ApplovinInterstitialAd.getEventListener(interstitialAd).onAdErrorOccurred(interstitialAd, AdError2.ofAd(interstitialAd, errMsg));
    }

    @Override
    public void onBidReceived(@NotNull com.facebook.biddingkit.applovin.ApplovinBidder appLovinBidder, @NotNull String auctionID, @NotNull com.facebook.biddingkit.bid.Bid bid) {
        Intrinsics.checkNotNullParameter(appLovinBidder, "appLovinBidder");
        Intrinsics.checkNotNullParameter(auctionID, "auctionID");
        Intrinsics.checkNotNullParameter(bid, "bid");
        ApplovinInterstitialAd.setBidder(interstitialAd, appLovinBidder);
        ApplovinInterstitialAd.setAuctionId(interstitialAd, auctionID);
        ApplovinInterstitialAd.setBid(interstitialAd, bid);
        // The bid price is divided by 100 for the eCPM, e.g. a price of 250.0 sets 2.5.
        interstitialAd.setEcpm(bid.getPrice() / (double) 100);
        // Every registered AdStateCallback gets onStop before the load starts.
        Iterator iterator = ApplovinInterstitialAd.getListeners(interstitialAd).iterator();
        while (iterator.hasNext()) {
            AdStateCallback it = (AdStateCallback) iterator.next();
            it.onStop(interstitialAd);
        }
        String payload = bid.getPayload();
        Intrinsics.checkNotNullExpressionValue(payload, "bid.payload");
        ApplovinInterstitialAd.loadInterstitial(interstitialAd, payload);
    }
}
