/*
 * Reports a displayed winner back to the remote auction server. It holds the auction id and the
 * notification data from that auction's response. On an impression it posts them, with the
 * winner's bidder name and price, to /bks/notifyDisplay. Clicks are not reported.
 */
package com.facebook.biddingkit.remote;

import androidx.annotation.VisibleForTesting;

import com.facebook.biddingkit.bidder.EventListener;
import com.facebook.biddingkit.listener.AdErrorListener;
import com.facebook.biddingkit.listener.AdLoadListener;
import com.facebook.biddingkit.logging.Logger2;
import com.facebook.biddingkit.network.request.BidRequests;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteNotifier implements EventListener {

    public static final String TAG = "RemoteNotifier";
    public static final int NOTIFY_TIMEOUT_MS = 2000;
    public static final String NOTIFY_PATH = "/bks/notifyDisplay";

    public final String auctionId;
    public final String notificationData;
    public final String baseUrl;

    public RemoteNotifier(final String baseUrl,
          final String auctionId,
          final String notificationData) {
        this.auctionId = auctionId;
        this.baseUrl = baseUrl;
        // Null becomes "" so the notification payload always carries a string value.
        this.notificationData = notificationData == null ? "" : notificationData;
    }

    @Override
    public void onImpression(String s, AdErrorListener l) {
        // Sent with a 2000 ms timeout, and the response is not read. The name in the payload comes
        // from the listener rather than from the first argument.
        BidRequests.sendPostRequest(baseUrl + NOTIFY_PATH, NOTIFY_TIMEOUT_MS,
                buildPayload(l).toString());
    }

    @Override
    public void onClick(String s, AdLoadListener l) {
    }

    @VisibleForTesting
    public JSONObject buildPayload(AdErrorListener listener) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("auction_id", auctionId);
            payload.put("notification_data", notificationData);
            // The listener's price is sent as given; no unit conversion happens here.
            payload.put("clearing_price_cents", listener.getPrice());
            payload.put("name", listener.getBidderName());
        } catch (JSONException ex) {
            Logger2.logErrorWithThrowable(TAG, "Unable to build notification payload", ex);
        }
        // The payload is logged and returned even if a put failed, so it may lack later keys.
        Logger2.logVerbose(TAG, "Notifying payload: " + payload.toString());
        return payload;
    }
}
