/*
 * Receives either a BidListener on success or a reason string on failure.
 */
package bid.callback;

import sdk.bid.BidListener;

public interface ResultListener {

    void onSuccess(BidListener listener);

    void onFailure(String reason);
}
