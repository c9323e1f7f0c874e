package ads.unity.bidding;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amber.lib.config.GlobalConfig;
import com.lanbelor.ads.AmberAdSdk;

import lib.sdk.ads.unity.UnityHelper;
import sdk.bid.i_2;
import g.u.a.g.b;

public class UnityBidRequester {
    public interface BidCallback {
        void onBidSuccess(@NonNull g.u.a.f.f_2 unityBidder, @NonNull String auctionId, @NonNull g.u.a.c.b bidInfo);
        void onBidError(@NonNull String errMsg);
    }

    public static void requestBid(@NonNull UnityBidAd unityBidAd, @NonNull BidCallback callback) {
        // The bid starts only when UnityHelper delivers a token; a null or empty token ends in
        // onBidError and no request is made.
        UnityHelper.getInstance().setListener(bidToken -> {
            if (TextUtils.isEmpty(bidToken)) {
                callback.onBidError("bidToken is null");
            } else {
                // Bidding runs on this executor, so both callbacks arrive on its thread, not on
                // the token listener's thread.
                g.u.a.g.a.d.execute(() -> {
                    unityBidAd.getInfo().prepare();
                    Context context = GlobalConfig.getInstance().getGlobalContext();
                    g.u.a.f.f_2 unityBidder = (g.u.a.f.f_2) new g.u.a.f.f_2
                            .b(
                            context.getPackageName(),
                            "Android",
                            i_2.a(unityBidAd.getPlacementId()),
                            bidToken
                    )
                            .o(AmberAdSdk.getInstance().isTestAd())
                            .a();
                    // The auction id from b.a() goes both to the bidder and to onBidSuccess.
                    String auctionId = b.a();
                    g.u.a.c.b unityBid = unityBidder.c(auctionId);
                    // A bid counts only if it is present, priced above 0 and carries a non-empty
                    // payload; the first failing check picks the error message.
                    if (unityBid == null || unityBid.d() <= 0.0 || TextUtils.isEmpty(unityBid.e())) {
                        if (unityBid == null) {
                            callback.onBidError("unity bid is null");
                        } else if (unityBid.d() <= 0.0){
                            callback.onBidError("unity bid price is not greater than 0");
                        } else if (TextUtils.isEmpty(unityBid.e())) {
                            callback.onBidError("unity bid payload is null");
                        } else {
                            callback.onBidError("unity bid is invalid");
                        }
                        return;
                    }
                    callback.onBidSuccess(unityBidder, auctionId, unityBid);
                });
            }
        });
    }
}
