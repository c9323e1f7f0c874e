/*
 * Gets one Unity bid for a UnityBidAd. requestBid hands UnityAdPlatform a token callback, and an
 * empty token fails straight away. Otherwise the work moves to the Bidding Kit background
 * executor, which builds a UnityBidder from the app package, platform, placement-derived format,
 * token and test-ad flag, makes a fresh auction id and requests a bid with it. The bid must be
 * non-null, priced above zero and carry a payload; the first failed check names the error, and a
 * bid passing all of them goes to onBidSuccess with the bidder and auction id.
 */
package ads.unity.bidding;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.amber.lib.config.GlobalConfig;
import com.lanbelor.ads.AmberAdSdk;

import com.facebook.biddingkit.bid.AdFormat;
import com.facebook.biddingkit.bid.Bid;
import com.facebook.biddingkit.unity.UnityBidder;
import com.facebook.biddingkit.util.AuctionIds;
import com.facebook.biddingkit.util.BackgroundTasks;

import ads.unity.UnityAdPlatform;

public class UnityBidRequester {
    public interface BidCallback {
        void onBidSuccess(@NonNull UnityBidder unityBidder, @NonNull String auctionId, @NonNull Bid bidInfo);
        void onBidError(@NonNull String errMsg);
    }

    public static void requestBid(@NonNull UnityBidAd unityBidAd, @NonNull BidCallback callback) {
        UnityAdPlatform.getInstance().listener(bidToken -> {
            if (TextUtils.isEmpty(bidToken)) {
                callback.onBidError("bidToken is null");
            } else {
                BackgroundTasks.EXECUTOR.execute(() -> {
                    unityBidAd.getInfo().requestBidding();
                    Context context = GlobalConfig.getInstance().getGlobalContext();
                    UnityBidder unityBidder = (UnityBidder) new UnityBidder
                            .Builder(
                            context.getPackageName(),
                            "Android",
                            adFormatOf(unityBidAd.getPlacementId()),
                            bidToken
                    )
                            .setTestMode(AmberAdSdk.getInstance().isTestAd())
                            .build();
                    // The auction id goes both to the bidder and to onBidSuccess.
                    String auctionId = AuctionIds.create();
                    // requestBid returns the Bid itself rather than through a callback, so the
                    // wait happens on the executor thread.
                    Bid unityBid = unityBidder.requestBid(auctionId);
                    // A bid priced 0.0 with a payload fails as unity bid price is not greater than
                    // 0.
                    if (unityBid == null || unityBid.getPrice() <= 0.0 || TextUtils.isEmpty(unityBid.getPayload())) {
                        if (unityBid == null) {
                            callback.onBidError("unity bid is null");
                        } else if (unityBid.getPrice() <= 0.0){
                            callback.onBidError("unity bid price is not greater than 0");
                        } else if (TextUtils.isEmpty(unityBid.getPayload())) {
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

    /**
     * The ad format a Unity placement bids for, read from the placement's name (Unity's default
     * placements are "Interstitial_Android", "Rewarded_Android" and "Banner_Android").
     */
    @NonNull
    private static AdFormat adFormatOf(String placementId) {
        // Locale.US keeps lowercasing independent of the device locale. Null maps to an empty name
        // and so to INTERSTITIAL. Rewarded_Android becomes rewarded_android and matches reward,
        // which is checked first, so a name holding both reward and banner is rewarded.
        String name = placementId == null ? "" : placementId.toLowerCase(java.util.Locale.US);
        if (name.contains("reward")) {
            return AdFormat.REWARDED_VIDEO;
        }
        if (name.contains("banner")) {
            return AdFormat.BANNER;
        }
        return AdFormat.INTERSTITIAL;
    }
}
