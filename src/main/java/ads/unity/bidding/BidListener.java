/*
 * Receives the outcome of UnityBidRequester for one UnityBidAd. An error becomes an AdError2 sent
 * to the ad's event listener. A success stores the bidder, auction id and bid on the ad, sets its
 * eCPM, calls onStop on every registered state callback, and then loads the ad from the bid
 * payload.
 */
package ads.unity.bidding;

import com.facebook.biddingkit.bid.Bid;
import com.facebook.biddingkit.unity.UnityBidder;

import ads.callback2.AdStateCallback;
import ads.error.AdError2;
import ads.listener.AdListeners;

import org.jetbrains.annotations.NotNull;

import java.util.Iterator;
import java.util.List;

public final class BidListener implements UnityBidRequester.BidCallback {
    public final UnityBidAd unityBidAd;

    public BidListener(UnityBidAd unityBidAd) {
        this.unityBidAd = unityBidAd;
    }


    @Override
    public void onBidError(@NotNull String errMsg) {
        AdListeners.AdEventListener adEventListener = UnityBidAd.getAdListener(this.unityBidAd);
        adEventListener.onAdErrorOccurred(this.unityBidAd, AdError2.ofAd(this.unityBidAd, errMsg));
    }

    @Override
    public void onBidSuccess(@NotNull UnityBidder unityBidder, @NotNull String auctionId, @NotNull Bid bid) {
        // These three are stored before loading because UnityBidAd's win, loss and display reports
        // need auction id and bid set.
        UnityBidAd.setBidder(this.unityBidAd, unityBidder);
        UnityBidAd.setAuctionId(this.unityBidAd, auctionId);
        UnityBidAd.setBid(this.unityBidAd, bid);
        // A price of 250 gives an eCPM of 2.5.
        this.unityBidAd.setEcpm(bid.getPrice() / 100);
        List listeners = UnityBidAd.getListeners(this.unityBidAd);
        for (Iterator ite = listeners.iterator(); ite.hasNext(); ) {
            AdStateCallback adStateCallback = (AdStateCallback) ite.next();
            adStateCallback.onStop(this.unityBidAd);
        }
        String payload = bid.getPayload();
        UnityBidAd.loadWithPayload(this.unityBidAd, payload);
    }
}
