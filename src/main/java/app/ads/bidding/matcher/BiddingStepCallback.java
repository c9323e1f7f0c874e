/*
 * Callback contract for bidding steps; BiddingStepTracker implements it, with onStart and
 * onComplete empty and the rest tracking steps.
 */
package app.ads.bidding.matcher;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import ads.controller.AdController;

public interface BiddingStepCallback {
    void onStart(@Nullable AdController controller);

    void markUsed(@NotNull AdController controller);

    void onComplete(@Nullable Runnable runnable);

    void update(@NotNull AdController controller);

    boolean isAtNextStep();

    boolean isActive();
}
