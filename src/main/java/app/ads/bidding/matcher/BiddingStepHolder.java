/*
 * Declares register, taking a BiddingStepCallback such as BiddingStepTracker.
 */
package app.ads.bidding.matcher;

import org.jetbrains.annotations.NotNull;

public interface BiddingStepHolder {
    void register(@NotNull BiddingStepCallback callback);
}
