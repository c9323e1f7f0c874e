/*
 * Callbacks for ad impression and click events, each taking a string and a listener.
 */
package com.facebook.biddingkit.bidder;

import com.facebook.biddingkit.listener.AdErrorListener;
import com.facebook.biddingkit.listener.AdLoadListener;

public interface EventListener {

    void onImpression(String unused_native, AdErrorListener errorListener);

    void onClick(String unused_native, AdLoadListener listener);
}
