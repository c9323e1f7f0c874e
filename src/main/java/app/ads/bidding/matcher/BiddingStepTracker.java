/*
 * Fed controllers through markUsed and update, and answers from two counters whether the lowest
 * step seen is the next unused one.
 */
package app.ads.bidding.matcher;

import java.util.LinkedHashSet;
import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

import ads.controller.AdController;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/** Tracks the used ad steps, the first step not yet used and the lowest step seen. */
public final class BiddingStepTracker implements BiddingStepCallback {
    public int bestStep;
    public final Set<Integer> usedSteps;
    public int nextStep;
    public boolean hasMore;

    public BiddingStepTracker() {
        this.bestStep = Integer.MAX_VALUE;
        this.usedSteps = new LinkedHashSet<>();
        this.hasMore = true;
    }

    @Override
    public void onStart(@Nullable AdController adController) {
    }

    @Override
    public void markUsed(@NotNull AdController adController) {
        Intrinsics.checkNotNullParameter(adController, "controller");
        this.usedSteps.add(adController.getAdStep());
        while (this.usedSteps.contains(this.nextStep)) {
            ++this.nextStep;
        }
    }

    @Override
    public void onComplete(@Nullable Runnable runnable) {
    }

    @Override
    public void update(@NotNull AdController adController) {
        Intrinsics.checkNotNullParameter(adController, "controller");
        boolean isBetter = adController.getAdStep() < this.bestStep;
        this.hasMore = isBetter;
        if (isBetter) {
            this.bestStep = adController.getAdStep();
        }
    }

    @Override
    public boolean isAtNextStep() {
        return this.bestStep == this.nextStep;
    }

    @Override
    public boolean isActive() {
        return this.hasMore;
    }
}
