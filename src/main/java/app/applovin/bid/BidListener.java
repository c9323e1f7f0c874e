package app.applovin.bid;

import ads.callback2.AdStateCallback;
import ads.error.AdError2;
import p.d.a.d_2;

import java.util.Iterator;

import k.a3.w.k0;

/**
 * Feeds the result of ApplovinBidder.fetchBid into an ApplovinInterstitialAd.
 */
public final class BidListener implements ApplovinBidder.BidCallback {

    public final ApplovinInterstitialAd interstitialAd;

    public BidListener(ApplovinInterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    @Override
    public void onError(@d_2 String errMsg) {
        k0.q(errMsg, "errMsg");
        ApplovinInterstitialAd.getEventListener(interstitialAd).onAdErrorOccurred(interstitialAd, AdError2.ofAd(interstitialAd, errMsg));
    }

    @Override
    public void onBidReceived(@d_2 g.d.a.a.a appLovinBidder, @d_2 String auctionID, @d_2 g.d.a.d.b bid) {
        k0.q(appLovinBidder, "appLovinBidder");
        k0.q(auctionID, "auctionID");
        k0.q(bid, "bid");
        // Stored before loading, so onLoaded can report this auction later.
        ApplovinInterstitialAd.setBidder(interstitialAd, appLovinBidder);
        ApplovinInterstitialAd.setAuctionId(interstitialAd, auctionID);
        ApplovinInterstitialAd.setBid(interstitialAd, bid);
        // The bid price is divided by 100, e.g. 250.0 gives an eCPM of 2.5.
        interstitialAd.setEcpm(bid.d() / (double) 100);
        // Every registered state callback gets onStop before the interstitial loads.
        Iterator iterator = ApplovinInterstitialAd.getListeners(interstitialAd).iterator();
        while (iterator.hasNext()) {
            AdStateCallback it = (AdStateCallback) iterator.next();
            it.onStop(interstitialAd);
        }
        String payload = bid.e();
        k0.h(payload, "bid.payload");
        ApplovinInterstitialAd.loadInterstitial(interstitialAd, payload);
    }
}
