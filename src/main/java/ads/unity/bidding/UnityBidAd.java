/*
 * Holds one Unity bidding ad. BidListener fills the bidder, auction id and Bid through the static
 * setters, then calls loadWithPayload. That builds an interstitial from the bid payload and
 * reports an error for any other ad type. Win, display and loss notices go back to the bidder,
 * each as a BidResult built from the stored bid, and each waits until both auction id and bid are
 * set.
 */
package ads.unity.bidding;

import android.content.Context;

import com.PinkiePie;
import com.facebook.biddingkit.bid.Bid;
import com.facebook.biddingkit.unity.UnityBidder;

import ads.callback2.AdLifecycleCallback;
import ads.callback2.AdStateCallback;
import ads.core.constants.AdType;
import ad.config.AdConfig;
import ads.controller.SimpleAdController;
import ads.error.AdError2;
import ads.listener.AdListeners;
import app.ads.exception.AdException;
import ads.unity.interstitial.UnityInterstitialAdWithOptions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class UnityBidAd extends SimpleAdController implements AdLifecycleCallback {
    /**
     * Filled by setCallback, which skips null but keeps duplicates; BidListener calls onStop on
     * each entry after a successful bid.
     */
    public List<AdStateCallback> listeners;
    public UnityBidder bidder;
    public String auctionId;
    public Bid bid;
    /**
     * Each flag is set before its bidder call, even when bidder is null, so later calls return
     * early.
     */
    public volatile boolean winReported;
    public volatile boolean lossReported;
    public volatile boolean showReported;

    @NotNull
    public final Context adContext;

    public UnityBidAd(@NotNull Context context, @NotNull AdConfig adConfig) throws AdException {
        super(context, adConfig);
        this.adContext = context;
        listeners = new ArrayList<>();
    }

    /**
     * Static accessors take the ad as an argument; BidListener uses them to read and write these
     * fields.
     */
    public static final String getAuctionId(UnityBidAd unityBidAd) {
        return unityBidAd.auctionId;
    }

    public static final Bid getBid(UnityBidAd unityBidAd) {
        return unityBidAd.bid;
    }

    public static final AdListeners.AdEventListener getAdListener(UnityBidAd unityBidAd) {
        return unityBidAd.eventListener;
    }

    public static final List getListeners(UnityBidAd unityBidAd) {
        return unityBidAd.listeners;
    }

    public static final UnityBidder getBidder(UnityBidAd unityBidAd) {
        return unityBidAd.bidder;
    }

    public static final void loadWithPayload(UnityBidAd unityBidAd, String payload) {
        unityBidAd.loadBidPayload(payload);
    }

    public static final void setAuctionId(UnityBidAd unityBidAd, String auctionId) {
        unityBidAd.auctionId = auctionId;
    }

    public static final void setBid(UnityBidAd unityBidAd, Bid bid) {
        unityBidAd.bid = bid;
    }

    public static final void setAdListener(UnityBidAd unityBidAd, AdListeners.AdEventListener eventListener) {
        unityBidAd.eventListener = eventListener;
    }

    public static final void setListeners(UnityBidAd unityBidAd, List listeners) {
        unityBidAd.listeners = listeners;
    }

    public static final void setBidder(UnityBidAd unityBidAd, UnityBidder bidder) {
        unityBidAd.bidder = bidder;
    }

    @NotNull
    public final Context getContext() {
        return adContext;
    }

    /**
     * The bid path loads through loadWithPayload, called from BidListener after a successful bid.
     */
    @Override
    public void loadAd() {

    }

    /**
     * A fixed -1 whatever the bid; the bid price reaches the ad through setEcpm instead.
     */
    @Override
    public double getValue() {
        return -1;
    }

    @Override
    public void setCallback(@Nullable AdStateCallback adStateCallback) {
        if (adStateCallback != null) {
            listeners.add(adStateCallback);
        }
    }

    /**
     * Uses adTypeId from SimpleAdController: interstitial builds an interstitial holding this ad,
     * the payload and this ad's eCPM, while banner, type 2, fires onAdErrorOccurred with Don't
     * support AdTypeId:2.
     */
    private void loadBidPayload(String payload) {
        if (adTypeId == AdType.TYPE_INTERSTITIAL) {
            UnityInterstitialAdWithOptions interstitialAdWithOptions = new UnityInterstitialAdWithOptions(context, this, payload);
            interstitialAdWithOptions.setEcpm(getEcpm());
            PinkiePie.DianePie();
        } else {
            eventListener.onAdErrorOccurred(this, AdError2.ofAd(this, "Don't support AdTypeId:" + adTypeId + "."));
        }
    }

    @Override
    public void reportPaidEvent(@Nullable String s, double v, @Nullable String s1, double v1) {

    }

    /**
     * If auctionId or bid is still null, nothing is sent and lossReported stays false, so a later
     * call can still report.
     */
    @Override
    public void onLoaded() {
        if (lossReported) {
            return;
        }
        if (auctionId != null && bid != null) {
            lossReported = true;
            if (bidder != null) {
                bidder.notifyLoss(null, new BidResult(bid, bid.getPrice(), bid.getBidderName()), auctionId);
            }
        }
    }

    @Override
    public void onClosed() {
        if (showReported) {
            return;
        }
        if (auctionId != null && bid != null) {
            showReported = true;
            if (bidder != null) {
                bidder.notifyDisplay(null, new BidResult(bid, bid.getPrice(), bid.getBidderName()), auctionId);
            }
        }
    }

    /**
     * Checks all three conditions before setting winReported, so a call made before the bid
     * arrives leaves the flag clear.
     */
    public final void reportWin() {
        if (auctionId == null || bid == null || winReported) {
            return;
        }

        winReported = true;
        if (bidder != null) {
            bidder.notifyWin(null, new BidResult(bid, bid.getPrice(), bid.getBidderName()), auctionId);
        }
    }
}
