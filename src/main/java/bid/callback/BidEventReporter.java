/*
 * Callbacks for a bid outcome, each keyed by an ssp string.
 */
package bid.callback;

import sdk.bid.BidInfo;

public  interface BidEventReporter {

    void onWin(String ssp, BidInfo bidInfo);

    void onLose(String ssp, BidInfo bidInfo);

    void onError(String ssp, BidInfo bidInfo);
}
