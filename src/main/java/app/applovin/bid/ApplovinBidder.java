package app.applovin.bid;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amber.lib.config.GlobalConfig;

import app.applovin.ApplovinManager;
import g.d.a.g.b;

public class ApplovinBidder {
    /**
     * The bid runs only once the manager's listener delivers a token. An empty or null token fails
     * straight away, on the listener's thread.
     */
    public static void fetchBid(@NonNull final ApplovinInterstitialAd interstitialAd, @NonNull final BidCallback callback) {
        ApplovinManager.getInstance().setListener(bidToken -> {
            if (TextUtils.isEmpty(bidToken)) {
                callback.onError("bidToken is null");
            } else {
                // The auction runs inside this submitted task, so both callbacks fire from there.
                g.d.a.g.a.d.execute(() -> {
                    interstitialAd.getInfo().getId();
                    Context globalContext = GlobalConfig.getInstance().getGlobalContext();
                    g.d.a.a.a appLovinBidder = (g.d.a.a.a) new g.d.a.a.a.b(globalContext.getPackageName(), "Android",
                            g.d.a.d.a.INTERSTITIAL, bidToken).a();
                    String auctionId = b.a();
                    g.d.a.d.b bid = appLovinBidder.c(auctionId);
                    // Success needs a non-null bid, a price above 0 and a non-empty payload.
                    // Otherwise the first of these checks that fails names the error.
                    if (bid != null && bid.d() > 0.0d && !TextUtils.isEmpty(bid.e())) {
                        callback.onBidReceived(appLovinBidder, auctionId, bid);
                    } else if (bid == null) {
                        callback.onError("applovin bid is null");
                    } else if (bid.d() <= 0.0d) {
                        callback.onError("applovin bid price is not greater than 0");
                    } else if (TextUtils.isEmpty(bid.e())) {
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

        void onBidReceived(@NonNull g.d.a.a.a appLovinBidder, @NonNull String auctionID, @NonNull g.d.a.d.b bid);
    }
}
