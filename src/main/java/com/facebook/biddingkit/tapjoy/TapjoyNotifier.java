/*
 * Sends the win or loss notification for one Tapjoy bid. TapjoyBidder stores the parsed bid here
 * with setBid. onImpression then builds the matching notification URL and issues a GET with a 2000
 * ms timeout. With no bid stored, no request is sent.
 */
package com.facebook.biddingkit.tapjoy;

import android.text.TextUtils;

import com.facebook.biddingkit.listener.AdErrorListener;
import com.facebook.biddingkit.listener.AdLoadListener;
import com.facebook.biddingkit.bidder.BidStatus;
import com.facebook.biddingkit.bidder.EventListener;
import com.facebook.biddingkit.logging.Logger2;
import com.facebook.biddingkit.network.request.BidRequests;
import com.facebook.biddingkit.network.http.HttpResponse;

public class TapjoyNotifier implements EventListener {
    public static final String TAG = "TapjoyNotifier";

    public static final String AUCTION_LOSS_PLACEHOLDER = "${AUCTION_LOSS}";
    public static final String AUCTION_PRICE_PLACEHOLDER = "${AUCTION_PRICE}";
    public static final String AUCTION_ID_PLACEHOLDER = "${AUCTION_ID}";

    public TapjoyBid bid;
    public String auctionId;
    public final int timeoutMs = 2000;

    /**
     * The id given here fills ${AUCTION_ID}; TapjoyBidder passes its bid id.
     */
    public TapjoyNotifier(String auctionId) {
        this.auctionId = auctionId;
    }

    private int getTimeoutMs() {
        return 2000;
    }

    @Override
    public void onImpression(String bidId, AdErrorListener ad) {
        String url = buildNotifyUrl(ad);
        if (TextUtils.isEmpty(url)) {
            return;
        }

        HttpResponse response = BidRequests.sendGetRequest(url, getTimeoutMs());
        Logger2.logVerbose(TAG, "Tapjoy notified with http status "
            + (response == null ? "null" : response.getStatusCode()));
    }

    public String buildNotifyUrl(AdErrorListener ad) {
        if (bid == null) {
            return "";
        }

        String url = bid.getLossUrl();
        // Tapjoy won only if the winning entry's bidder name is TAPJOY_BIDDER. In that case the
        // win URL is used; otherwise the loss URL is used, with its loss reason set to the OUTBID
        // code.
        if (ad != null && TapjoyBidder.BIDDER_NAME.equals(ad.getBidderName())) {
            url = bid.getWinUrl();
        } else {
            url = url.replace(AUCTION_LOSS_PLACEHOLDER, BidStatus.OUTBID.toCodeString());
        }

        // Prices are kept scaled by 100; undo the scaling for the URL
        if (ad != null) {
            // For example, a winning price of 125.0 is written as 1.25. With no winner, the price
            // placeholder is left in the URL unchanged.
            url = url.replace(AUCTION_PRICE_PLACEHOLDER, Double.toString(ad.getPrice() / 100));
        }
        url = url.replace(AUCTION_ID_PLACEHOLDER, auctionId);
        return url;
    }


    @Override
    public void onClick(String bidId, AdLoadListener ad) {
    }

    public void setBid(TapjoyBid bid) {
        this.bid = bid;
    }
}
