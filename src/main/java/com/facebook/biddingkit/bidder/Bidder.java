/*
 * Contract for an auction participant: it builds its request JSON for a request id, returns a Bid
 * from requestBid, and receives win and loss notices with optional listeners.
 */
package com.facebook.biddingkit.bidder;

import androidx.annotation.Nullable;

import com.facebook.biddingkit.listener.AdErrorListener;
import com.facebook.biddingkit.listener.AdLoadListener;
import com.facebook.biddingkit.bid.Bid;

import org.json.JSONObject;

public interface Bidder extends Named {
    JSONObject createPayload(String requestId);

    /**
     * Requests a bid from this bidder.
     */
    Bid requestBid(String requestId);
    void notifyWin(String unused_native, @Nullable AdLoadListener listener, String impressionID);
    void notifyLoss(String unused_native, @Nullable AdErrorListener errorListener, String externalBidstatus);
}
