/*
 * Interstitial controller whose load is driven by a bid rather than by loadAd. BidListener fills
 * in the bidder, auction id and bid through the static accessors, sets the eCPM, notifies the
 * callbacks collected by setCallback, then calls loadInterstitial with the bid payload as token.
 * loadInterstitial creates an AppLovinInterstitial with this object as its lifecycle callback, so
 * its onLoaded later reports back to the bidder using the stored auction state.
 */
package app.applovin.bid;

import android.content.Context;

import com.PinkiePie;

import ad.applovin.interstitial.AppLovinInterstitial;
import ads.callback2.AdLifecycleCallback;
import ads.callback2.AdStateCallback;
import ad.config.AdConfig;
import ads.controller.SimpleAdController;
import ads.error.AdError2;
import ads.listener.AdListeners;
import app.ads.exception.AdException;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class ApplovinInterstitialAd extends SimpleAdController implements AdLifecycleCallback {

    /**
     * bid, auctionId and bidder stay null until BidListener stores an accepted bid; onLoaded does
     * nothing unless all three are set.
     */
    public com.facebook.biddingkit.bid.Bid bid;
    public String auctionId;
    public com.facebook.biddingkit.applovin.ApplovinBidder bidder;
    /**
     * Callbacks added through setCallback; setListeners can replace the whole list.
     */
    public List<AdStateCallback> listeners;
    @NotNull
    public final Context appContext;

    public ApplovinInterstitialAd(@NotNull Context context, @NotNull AdConfig adConfig) throws AdException {
        super(context, adConfig);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(adConfig, "adConfig");
        this.appContext = context;
        this.listeners = new ArrayList<>();
    }

    // Accessors used by BidListener
    public static final com.facebook.biddingkit.applovin.ApplovinBidder getBidder(ApplovinInterstitialAd ad) {
        return ad.bidder;
    }

    public static final String getAuctionId(ApplovinInterstitialAd ad) {
        return ad.auctionId;
    }

    public static final com.facebook.biddingkit.bid.Bid getBid(ApplovinInterstitialAd ad) {
        return ad.bid;
    }

    public static final AdListeners.AdEventListener getEventListener(ApplovinInterstitialAd ad) {
        return ad.eventListener;
    }

    public static final List getListeners(ApplovinInterstitialAd ad) {
        return ad.listeners;
    }

    public static final void loadInterstitial(ApplovinInterstitialAd ad, String bidToken) {
        ad.loadInterstitial(bidToken);
    }

    public static final void setBidder(ApplovinInterstitialAd ad, com.facebook.biddingkit.applovin.ApplovinBidder bidder) {
        ad.bidder = bidder;
    }

    public static final void setAuctionId(ApplovinInterstitialAd ad, String auctionId) {
        ad.auctionId = auctionId;
    }

    public static final void setBid(ApplovinInterstitialAd ad, com.facebook.biddingkit.bid.Bid bid) {
        ad.bid = bid;
    }

    public static final void setEventListener(ApplovinInterstitialAd ad, AdListeners.AdEventListener eventListener) {
        ad.eventListener = eventListener;
    }

    public static final void setListeners(ApplovinInterstitialAd ad, List listeners) {
        ad.listeners = listeners;
    }

    @Override
    public void loadAd() {
    }

    @Override
    public double getValue() {
        // A fixed -1.0 regardless of any bid; the bid price reaches this ad only through setEcpm
        // in BidListener.
        return -1.0;
    }

    @Override
    public void setCallback(@Nullable AdStateCallback callback) {
        // Null callbacks are ignored; the same callback added twice is kept twice and notified
        // twice.
        if (callback != null) {
            listeners.add(callback);
        }
    }

    @Override
    public void onClosed() {

    }

    @Override
    public void reportPaidEvent(@Nullable String precision, double revenue, @Nullable String currencyCode, double ecpm) {

    }

    @Override
    public void onLoaded() {
        String id = this.auctionId;
        if (id != null) {
            com.facebook.biddingkit.bid.Bid bid = this.bid;
            if (bid != null) {
                com.facebook.biddingkit.applovin.ApplovinBidder appLovinBidder = this.bidder;
                if (appLovinBidder != null) {
                    // The stored bid is wrapped in a BidResult carrying its price and bidder name,
                    // and passed with a null first argument and the stored auction id to the
                    // bidder's notifyLoss.
                    appLovinBidder.notifyLoss(null, new BidResult(bid, bid.getPrice(), bid.getBidderName()), id);
                }
            }
        }
    }

    private final void loadInterstitial(String bidToken) {
        // Only ad type 3 is handled; any other type is reported to eventListener as an error
        // naming the type, e.g. type 5 gives "Don't support AdTypeId:5.".
        if (adConfig.adType != 3) {
            eventListener.onAdErrorOccurred(this, AdError2.ofAd(this, "Don't support AdTypeId:" + adConfig.adType + "."));
        } else {
            Context originContext = this.context;
            Intrinsics.checkNotNullExpressionValue(originContext, "mOriginContext");
            // Uses the original context rather than appContext, passes this as the lifecycle
            // callback and the bid payload as token, and copies the eCPM set by BidListener.
            new AppLovinInterstitial(originContext, this, bidToken).setEcpm(this.getEcpm());
            PinkiePie.DianePie();
        }

    }

    @NotNull
    public final Context getAppContext3() {
        return this.appContext;
    }
}
