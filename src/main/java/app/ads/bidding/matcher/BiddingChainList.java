/*
 * A platform counts as supporting bidding exactly when AdTypeChecker reports it as a special type.
 * This is the same test the serial chain uses to start controllers outside its serial order and to
 * keep their errors from advancing it.
 */
package app.ads.bidding.matcher;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;
import kotlin.collections.CollectionsKt;

import app.ads.bidding.AdTypeChecker;
import app.ads.parallel.replace.AdMatcherBase;
import ad.cache.Ad;
import ads.controller.AdController;
import org.jetbrains.annotations.NotNull;

/**
 * Decides whether a platform supports bidding, and returns the controller list through CollectionsKt.toMutableList.
 */
public final class BiddingChainList extends BiddingAdMatcher {

    /**
     * Both arguments are also passed to the superclass; these fields keep them for direct access
     * here.
     */
    public final AdMatcherBase<Ad> strategy;
    public final List<AdController> chains;

    public BiddingChainList(@NotNull AdMatcherBase<Ad> loadStrategy,
                            @NotNull List<? extends AdController> controllers) {
        super(loadStrategy, controllers);
        Intrinsics.checkNotNullParameter(loadStrategy, "loadStrategy");
        Intrinsics.checkNotNullParameter(controllers, "controllers");
        this.strategy = loadStrategy;
        this.chains = (List<AdController>) controllers;
    }

    @Override
    public boolean supportsBidding(int platformId) {
        return AdTypeChecker.impl.isSpecialType(platformId);
    }

    @Override
    @NotNull
    public List<AdController> sortControllers(@NotNull List<? extends AdController> adChains) {
        Intrinsics.checkNotNullParameter(adChains, "adChains");
        // No ordering of its own; the result is whatever CollectionsKt.toMutableList returns.
        return CollectionsKt.<AdController>toMutableList(adChains);
    }
}
